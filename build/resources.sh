#!/bin/bash
# Unpacks the AARs that Maven copied, runs Debian's aapt over the app's and their resources,
# and writes R (for the app, ir.gajino.android and each library package) and Robolectric's config.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES=(); ASSETS=(-A src/main/assets); PKGS=()
unpack() { # aar-folder classes-dir
  for aar in $(find $1 -name '*.aar' 2>/dev/null | sort); do
    d=$T/aar-x/$(basename $aar .aar); mkdir -p $d; (cd $d && unzip -qo $OLDPWD/$aar)
    [ -f $d/classes.jar ] && (cd $2 && unzip -qo $OLDPWD/$d/classes.jar -x 'META-INF/*' || true)
    for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $2 && unzip -qo $OLDPWD/$j -x 'META-INF/*' || true); done
    if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES+=(-S $d/res); fi
    [ -d $d/assets ] && ASSETS+=(-A $d/assets)
    if [ -s $d/R.txt ]; then PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
  done
}
unpack $T/aars $T/classes
unpack $T/aars-test $T/test-classes
# aapt 1 rejects <id name=".."/> in values and format= on android: attributes in declare-styleable
find $T/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
  -e 's/\(<attr name="android:[A-Za-z]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J $T/generated-sources/r -F $T/resources.ap_ \
  --output-text-symbols $T --extra-packages ir.gajino.android
APP=$T/generated-sources/r/ir/talneto/gajino/R.java
sed -i 's/public static final class/public static class/' $APP
KINDS=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' $APP)
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = ir.talneto.gajino ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java; mkdir -p $(dirname $f)
  { echo "package $p; public final class R {"; for k in $KINDS; do echo " public static final class $k extends ir.talneto.gajino.R.$k {}"; done; echo "}"; } > $f
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ir.talneto.gajino
P
