/*
 * Abstract binding for fragment_enter_online_exam with four final view fields and no variables, so
 * it has no setters. A subclass created by the mapper supplies the views through the constructor.
 */
package ir.talneto.gajino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** The binding base for fragment_enter_online_exam, in the form data binding's compiler generates. */
public abstract class FragmentEnterOnlineExamBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llSliderDots;
    @NonNull
    public final android.widget.LinearLayout rlContent;
    /**
     * Typed as plain View, so any toolbar-specific method needs a cast to the real class.
     */
    @NonNull
    public final android.view.View toolbar;
    @NonNull
    public final ir.talneto.gajino.widget.CustomViewPager viewPager;

    protected FragmentEnterOnlineExamBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout llSliderDots, android.widget.LinearLayout rlContent, android.view.View toolbar, ir.talneto.gajino.widget.CustomViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llSliderDots = llSliderDots;
        this.rlContent = rlContent;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * Inflates the fixed fragment_enter_online_exam layout through DataBindingUtil, whose mapper
     * checks the root tag before building the subclass.
     */
    @NonNull
    public static FragmentEnterOnlineExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, ir.talneto.gajino.R.layout.fragment_enter_online_exam, root, attachToRoot);
    }
}
