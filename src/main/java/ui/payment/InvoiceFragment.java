/*
 * Shows the invoice for one subscription package and lets the user apply a voucher, read the terms
 * and start the purchase. A factory method puts the package into the arguments, onCreate reads it
 * back, and onCreateView binds the views, registers the view-model observers and then fills the
 * screen. A voucher check goes from onClick to the view model, and its observer rewrites
 * chosenPackage.finalPrice and the Cafe Bazaar price token that the purchase click later reads. A
 * non-zero price starts a Cafe Bazaar purchase, while a zero price sends an order to the view
 * model, whose result observer shows a congratulation dialog and moves on.
 */
package ui.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.CafeBazaarPaymentWrapper;
import app.MainActivity;

import ir.cafebazaar.poolakey.callback.PurchaseIntentCallback;
import ir.talneto.gajino.R;
import ir.talneto.gajino.app.LoginActivity;
import ir.talneto.gajino.model.data.dto.Auth;
import ir.talneto.gajino.model.data.dto.Package;
import ir.talneto.gajino.model.data.dto.PackageTermsAndConditions;
import ir.talneto.gajino.model.data.dto.PaymentResponse;
import ir.talneto.gajino.model.data.dto.UserPackageOrderDTO;
import ir.talneto.gajino.model.data.dto.VoucherModel;
import ir.talneto.gajino.model.data.dto.VoucherResult;
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper;
import ir.talneto.gajino.ui.BaseFragment;
import ir.talneto.gajino.ui.PackageAlertDialog;
import ir.talneto.gajino.ui.WebViewFragment;
import ir.talneto.gajino.ui.payment.BankGatewayAdapter;
import ir.talneto.gajino.ui.payment.PaymentViewModel;
import ir.talneto.gajino.ui.payment.PurchaseReportFragment;
import ir.talneto.gajino.ui.payment.TermsAlertDialog;
import ir.talneto.gajino.ui.profile.ProfileFragment;
import ir.talneto.gajino.ui.videoservice.VideoServiceActivityOld;
import ir.talneto.gajino.util.CommonUtils;
import ir.talneto.gajino.util.UiUtil;
import ir.talneto.gajino.widget.ActionButton;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Turns off the ConstantConditions nullness warnings for the whole class, so dereferences of
 * nullable fields and framework calls raise no warnings here.
 */
@SuppressWarnings("ConstantConditions")
public class InvoiceFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private FrameLayout discountCodeLayoutFrame;
    private TextView txtGradeFieldName;
    private TextView txtGradeFieldNameBase;
    private RelativeLayout rlRoot;
    private FrameLayout flVoucherButton;
    private TextView checkVoucherTextView;
    private EditText checkVoucherEditText;
    private ProgressBar checkVoucherProgressBar;
    private TextView voucherMessageTextView;
    private TextView finalPriceTextView;
    private TextView finalVoucherTextView;
    private TextView packageTypeTitleTextView;
    private TextView packageTypeTitleTextViewBase;
    private TextView basePriceTextView;
    private TextView discountAmountTextView;
    private TextView termsAndConditionsTextView;
    private LinearLayout disscountLayout;
    private ProgressBar termsAndConditionsProgressBar;
    private ActionButton actionButton;
    public RecyclerView gateTypeLayout;
    /**
     * Built once in onCreate and reused. It must be the same instance so that the remove calls on
     * rlRoot's ViewTreeObserver detach the one that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private String voucherText;
    private PaymentViewModel paymentViewModel;
    /**
     * Starts at 1 and is replaced by the first gateway's id when the gateway list arrives, then by
     * whichever gateway the user taps in the adapter.
     */
    private int paymentProviderId = 1;
    /**
     * Read from the "Package" argument in onCreate. Its finalPrice is overwritten by a successful
     * voucher, and every later price check and purchase branch reads that updated value.
     */
    private Package chosenPackage;
    /**
     * Holds one of two string resources, depending on whether the current final price is zero.
     */
    private String purchaseButtonTitle;
    /**
     * Stays null until a voucher result arrives, then is passed as the last argument of the Cafe
     * Bazaar purchase request.
     */
    private String dynamicPriceToken = null;

    /**
     * Must run before initViews, because it is what assigns paymentViewModel, which initViews uses
     * straight away. Each observer is tied to the view lifecycle owner, so it stops when the view
     * is destroyed.
     */
    @SuppressLint("SetTextI18n")
    private void initViewModel() {
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        // A false status means the check request failed, which gives a toast. A true status with a
        // null or unsuccessful result shows the wrong-voucher message instead.
        paymentViewModel.checkVoucherMutableLiveDataResult.observe(getViewLifecycleOwner(), voucherResultStatus -> {
            if (voucherResultStatus) {
                VoucherResult voucherResult = paymentViewModel.voucherResult;
                if (voucherResult != null) {
                    // The token is stored before the success test, so an unsuccessful voucher
                    // result also replaces any earlier token.
                    dynamicPriceToken = voucherResult.getTokenForCafeBazaar();
                    if (voucherResult.getSuccess()) {
                        // The discounted price replaces the package's own finalPrice, so a second
                        // voucher check and the purchase click both work from this new price.
                        chosenPackage.finalPrice = voucherResult.getFinalPrice();
                        basePriceTextView.setText(CommonUtils.formatPrice(voucherResult.getFinalPrice(), true));
                        checkVoucherEditText.setVisibility(View.VISIBLE);
                        flVoucherButton.setVisibility(View.VISIBLE);
                        // The colour span runs from offPrice.length() to one past it, which covers
                        // only the first character of the appended word. For an offPrice eight
                        // characters long, the span covers index 8 to 9.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String offPrice = CommonUtils.formatPrice(voucherResult.getOffPrice(), true);
                        builder.append(offPrice).append("تخفیف");
                        builder.setSpan(new ForegroundColorSpan(0xcc5500), offPrice.length(), offPrice.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        finalVoucherTextView.setText(builder);
                        discountAmountTextView.setText(CommonUtils.formatPrice(voucherResult.getOffPrice(), true));
                        finalVoucherTextView.setText(R.string.correct_voucher);
                        finalPriceTextView.setVisibility(View.VISIBLE);
                        rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                        finalPriceTextView.setVisibility(View.VISIBLE);
                        basePriceTextView.setVisibility(View.VISIBLE);
                        voucherMessageTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.pastel_green));
                        disscountLayout.setVisibility(View.VISIBLE);
                        discountAmountTextView.setVisibility(View.VISIBLE);
                        // A voucher that brings the price to zero hides the gateway list and
                        // switches to the free-activation button title. For example, a base of
                        // 500000 with 500000 off gives a final price of 0.
                        if (chosenPackage.finalPrice == 0L) {
                            gateTypeLayout.setVisibility(View.GONE);
                            purchaseButtonTitle = getString(R.string.go_to_gajino_no_limit);
                        } else {
                            purchaseButtonTitle = getString(R.string.accept_terms_and_buy);
                        }
                        actionButton.setActionButtonText(purchaseButtonTitle);
                    } else {
                        showWrongVoucherMessage();
                    }
                } else {
                    showWrongVoucherMessage();
                }
            } else {
                showToast("خطا در اعمال کد تخفیف");
            }
            // Runs after every outcome, success or not, and restores the button label and hides
            // the spinner that onClick swapped in when the check started.
            checkVoucherTextView.setText("اعمال تخفیف");
            checkVoucherProgressBar.setVisibility(View.GONE);
        });
        paymentViewModel.gatewaysLiveData.observe(getViewLifecycleOwner(), gateWayList -> {
            // A null or empty list leaves paymentProviderId and the adapter unchanged.
            if (gateWayList != null && !gateWayList.isEmpty()) {
                paymentProviderId = gateWayList.get(0).getId();
                // The adapter's selection callback only records the tapped gateway's id. Its
                // function type needs a return value, and null is handed back.
                gateTypeLayout.setAdapter(new BankGatewayAdapter(gateWayList, gateWay -> {
                    paymentProviderId = gateWay.getId();
                    return null;
                }));
            }
        });
        paymentViewModel.packageTermsAndConditionsMutableLiveDataStatus.observe(getViewLifecycleOwner(), termsLoaded -> {
            // The spinner is hidden and the link is shown again whether or not loading succeeded.
            // The dialog opens only when the terms loaded.
            termsAndConditionsProgressBar.setVisibility(View.GONE);
            termsAndConditionsTextView.setVisibility(View.VISIBLE);
            if (termsLoaded)
                showTermsAndConditions(paymentViewModel.packageTermsAndConditions);
        });
        paymentViewModel.paymentStatusLiveData.observe(getViewLifecycleOwner(), paymentSuccess -> {
            actionButton.toggleWait(false);
            if (paymentSuccess) {
                // The dialog's confirm action runs only when the user taps it. The HAS_PACKAGE
                // flag below is written right away, without waiting for that tap.
                new PackageAlertDialog("تبریک!", "اشتراک " + chosenPackage.packageTitle + " با دسترسی نامحدود به تمامی امکانات اپلیکیشن برای شما فعال شد", "happy_star.json",
                        "بزن بریم", () -> {
                    // popBackStack only queues the removal, so getActivity() is still usable in
                    // the lines that follow.
                    requireActivity().getSupportFragmentManager().popBackStack();
                    // A purchase report opens only for a paid package, keyed by the package id, in
                    // whichever of the two host activity types is showing this fragment.
                    if (chosenPackage.finalPrice != 0) {
                        PaymentResponse paymentResponse = new PaymentResponse();
                        paymentResponse.packageDetailId = chosenPackage.id;
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showFullFragment(PurchaseReportFragment.newInstance(paymentResponse), "PurchaseReportFragment");
                        } else if (getActivity() instanceof LoginActivity) {
                            ((LoginActivity) getActivity()).showFullFragment(PurchaseReportFragment.newInstance(paymentResponse), "PurchaseReportFragment");
                        }
                    }
                    // If a ProfileFragment is registered under that tag, it reloads its user info
                    // so the new subscription shows there.
                    ProfileFragment fragment = (ProfileFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ProfileFragment");
                    if (fragment != null) {
                        fragment.loadUserInfo();
                    }
                    return null;
                }, false).show(getParentFragmentManager(), "PackageAlertDialog");
                SettingHelper.putBoolean(requireContext(), SettingHelper.HAS_PACKAGE, true);
            } else {
                showToast("امکان فعالسازی این اشتراک وجود ندارد.");
            }
        });
        // A non-empty URL opens in a WebViewFragment inside whichever of the three host activity
        // types is present. With an empty URL, or with another host, the only effect is that the
        // button stops waiting.
        paymentViewModel.doPaymentStatusLiveData.observe(getViewLifecycleOwner(), paymentUrl -> {
            if (!TextUtils.isEmpty(paymentUrl)) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) requireActivity()).showFullFragment(WebViewFragment.newInstance(paymentUrl, "خرید اشتراک"), WebViewFragment.class.getSimpleName());
                } else if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) requireActivity()).showFullFragment(WebViewFragment.newInstance(paymentUrl, "خرید اشتراک"), WebViewFragment.class.getSimpleName());
                } else if (getActivity() instanceof VideoServiceActivityOld) {
                    ((VideoServiceActivityOld) requireActivity()).showFullFragment(WebViewFragment.newInstance(paymentUrl, "خرید اشتراک"), WebViewFragment.class.getSimpleName());
                }
            }
            actionButton.toggleWait(false);
        });

    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Starts the gateway request first. Its result arrives through the gatewaysLiveData
        // observer that initViewModel registered.
        paymentViewModel.getBankGateway();
        // The title, price and grade texts are filled only when a package was passed in the
        // arguments.
        if (chosenPackage != null) {
            packageTypeTitleTextViewBase.setText("اشتراک");
            packageTypeTitleTextView.setText(chosenPackage.packageTitle);

            basePriceTextView.setText(CommonUtils.formatPrice(chosenPackage.basePrice, true));
            basePriceTextView.setVisibility(View.VISIBLE);
            finalPriceTextView.setText(CommonUtils.formatPrice(chosenPackage.basePrice, true));

            String gradeName = SettingHelper.getString(requireContext(), SettingHelper.GRADE_NAME, "");
            SettingHelper.getLong(getContext(), SettingHelper.FIELD_ID, 1L);
            SettingHelper.getString(getContext(), SettingHelper.FIELD_NAME, "");

            txtGradeFieldNameBase.setText("پایه");
            txtGradeFieldName.setText(gradeName);

            // The discount is the base price minus the final price. With a base of 300000 and a
            // final price of 240000, 60000 is shown as the discount and 240000 in the price field.
            // A zero or negative difference hides the discount amount.
            long discount = chosenPackage.basePrice - chosenPackage.finalPrice;
            if (discount > 0) {
                finalVoucherTextView.setText(R.string.correct_voucher);
                disscountLayout.setVisibility(View.VISIBLE);
                discountAmountTextView.setText(CommonUtils.formatPrice(discount, true));
                basePriceTextView.setText(CommonUtils.formatPrice(chosenPackage.basePrice - discount, true));
            } else {
                discountAmountTextView.setVisibility(View.GONE);
                basePriceTextView.setVisibility(View.VISIBLE);
            }
        }
        checkVoucherEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field uses the bold font and an empty one the regular font, so typed
                // codes stand out from the hint.
                if (!TextUtils.isEmpty(s))
                    checkVoucherEditText.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.iran_sans_dn_bold));
                else
                    checkVoucherEditText.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.iran_sans_dn_regular));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The layout listener is added on each gain of focus, once at a time. It is removed after a
        // successful voucher and in onDestroy.
        checkVoucherEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
            }
        });

        // The same zero-price rule as in the voucher observer, applied to the price the package
        // arrived with.
        if (chosenPackage.finalPrice == 0L) {
            gateTypeLayout.setVisibility(View.GONE);
            purchaseButtonTitle = getString(R.string.go_to_gajino_no_limit);
        } else {
            purchaseButtonTitle = getString(R.string.accept_terms_and_buy);
        }
        actionButton.setActionButtonText(purchaseButtonTitle);
        actionButton.getActionButton().setOnClickListener(v -> {
            // The branch is chosen by the current finalPrice, so a voucher that reached zero
            // changes the click from a Cafe Bazaar purchase to a direct order.
            if (chosenPackage.finalPrice != 0L) {
                // requireNonNull throws a NullPointerException if the wrapper returns no instance.
                // The package id is sent as a string, together with the user's mobile number and
                // the voucher token, which is null if no voucher was checked.
                CafeBazaarPaymentWrapper instance = CafeBazaarPaymentWrapper.getInstance(requireActivity().getApplication());
                Objects.requireNonNull(instance).purchaseRequest(String.valueOf(chosenPackage.id), 8825, Auth.getInstance().mobileNumber, requireActivity(),
                        new Function1<PurchaseIntentCallback, Unit>() {
                            @Override
                            public Unit invoke(PurchaseIntentCallback purchaseIntentCallback) {
                                Log.i("CAFE_LOG", "purchaseFlowBegan");
                                // The flow-began handler does nothing. A failure to begin shows
                                // the throwable's message in a long toast.
                                purchaseIntentCallback.purchaseFlowBegan(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        return null;
                                    }
                                });
                                purchaseIntentCallback.failedToBeginFlow(new Function1<Throwable, Unit>() {
                                    @Override
                                    public Unit invoke(Throwable throwable) {
                                        Toast.makeText(requireActivity(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                                        return null;
                                    }
                                });
                                return null;
                            }
                        }, dynamicPriceToken);
            } else {
                // The free order carries only the package id and a fixed portal type string. Its
                // outcome comes back through paymentStatusLiveData.
                UserPackageOrderDTO userPackageOrderDTO = new UserPackageOrderDTO();
                userPackageOrderDTO.setPackageDetailId(chosenPackage.id);
                userPackageOrderDTO.setBankingPortalTypeId("AsanPardakht");
                paymentViewModel.paymentSuccess(userPackageOrderDTO);
            }
        });
    }

    /**
     * Builds the dialog from the terms text and gives its window a transparent background. It then
     * returns before showing if the activity is gone or finishing, so no window is shown for a
     * host that is closing.
     */
    private void showTermsAndConditions(PackageTermsAndConditions packageTermsAndConditions) {
        Dialog dialog = new TermsAlertDialog.Builder(getContext()).setContent(packageTermsAndConditions.getText())
                .create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getActivity() == null || getActivity().isFinishing()) return;
        dialog.show();
    }

    /**
     * Shows the wrong-voucher text in red. It does not touch the price views or the voucher token.
     */
    private void showWrongVoucherMessage() {
        voucherMessageTextView.setText(getString(R.string.wrong_voucher));
        voucherMessageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ku_crimson));
        voucherMessageTextView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Handles only the voucher button and the terms link. This fragment is registered as the
        // click listener for both in onCreateView.
        switch (v.getId()) {
            case R.id.check_voucher_text_view:
                // Emptiness is judged on the trimmed text, so a field holding only spaces gives
                // the "no code entered" toast.
                String voucherCode = checkVoucherEditText.getText().toString().trim();
                if (!voucherCode.equals("")) {
                    UiUtil.hideKeyboard(checkVoucherEditText);
                    // The model gets the package id, the text as typed and the current finalPrice.
                    // After an earlier successful voucher, that price is the already reduced one.
                    VoucherModel voucherModel = new VoucherModel(chosenPackage.id, checkVoucherEditText.getText().toString(), chosenPackage.finalPrice);
                    paymentViewModel.checkVoucherV2(voucherModel);
                    // Blanks the button label and shows the spinner until the voucher observer
                    // restores them. The old message is hidden but keeps its space.
                    checkVoucherTextView.setText("");
                    voucherMessageTextView.setVisibility(View.INVISIBLE);
                    checkVoucherProgressBar.setVisibility(View.VISIBLE);
                } else {
                    showToast("کد تخفیف وارد نشده است");
                }
                break;
            case R.id.terms_and_conditions_text_view:
                // Shows the spinner in place of the link. The terms observer reverses this when
                // the request finishes.
                termsAndConditionsProgressBar.setVisibility(View.VISIBLE);
                termsAndConditionsTextView.setVisibility(View.GONE);
                paymentViewModel.getTermsAndConditions();
                termsAndConditionsTextView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores the package under the "Package" key, which onCreate reads back.
     */
    public static InvoiceFragment newInvoiceInstance(Package p) {
        InvoiceFragment invoiceFragment = new InvoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("Package", p);
        invoiceFragment.setArguments(args);
        return invoiceFragment;
    }

    /**
     * Also stores the code under "voucherText". onCreateView only places it in the field; the user
     * still has to press the check button.
     */
    public static InvoiceFragment newInvoiceInstanceWithVoucher(Package p, String voucherCode) {
        InvoiceFragment invoiceFragment = new InvoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("Package", p);
        args.putString("voucherText", voucherCode);
        invoiceFragment.setArguments(args);
        return invoiceFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, chosenPackage stays null, and initViews dereferences it when it sets
        // the button title.
        if (getArguments() != null) {
            chosenPackage = (Package) getArguments().getSerializable("Package");
            voucherText = getArguments().getString("voucherText");
        }
        // The listener measures how much shorter rlRoot is than its root view, which grows while
        // the soft keyboard is open, and compares that gap with 200 dp. It returns early if the
        // fragment is no longer attached.
        mGlobalLayoutListener = () -> {
            int heightDiff = rlRoot.getRootView().getHeight() - rlRoot.getHeight();
            if (getActivity() == null || !isAdded()) {
                return;
            }
            if (heightDiff > UiUtil.dpToPx(200)) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view before the view-model and view setup below, because both of them read
        // these fields.
        View view = inflater.inflate(R.layout.fragment_invoice_test, container, false);
        scrollView = view.findViewById(R.id.scroll_view);
        TextView toolbarTitleTextView = view.findViewById(R.id.txt_toolbar_title);
        ImageView closeImageView = view.findViewById(ir.gajino.android.R.id.img_close);
        discountCodeLayoutFrame = view.findViewById(R.id.voucher_code_layout_frame);
        rlRoot = view.findViewById(R.id.rl_root);
        txtGradeFieldName = view.findViewById(R.id.txt_grade_field_name);
        txtGradeFieldNameBase = view.findViewById(R.id.txt_grade_field_base);
        flVoucherButton = view.findViewById(R.id.fl_voucher_button);
        checkVoucherTextView = view.findViewById(R.id.check_voucher_text_view);
        checkVoucherEditText = view.findViewById(R.id.check_voucher_edit_text);
        checkVoucherProgressBar = view.findViewById(R.id.check_voucher_progress_bar);
        voucherMessageTextView = view.findViewById(R.id.voucher_message_text_view);
        finalPriceTextView = view.findViewById(R.id.final_price_text_view);
        finalVoucherTextView = view.findViewById(R.id.disccount_text);
        termsAndConditionsTextView = view.findViewById(R.id.terms_and_conditions_text_view);
        termsAndConditionsProgressBar = view.findViewById(R.id.terms_and_conditions_progress_bar);
        packageTypeTitleTextView = view.findViewById(R.id.package_type_title_text_view);
        packageTypeTitleTextViewBase = view.findViewById(R.id.package_type_title_text_base);
        basePriceTextView = view.findViewById(R.id.base_price);
        discountAmountTextView = view.findViewById(R.id.disccount_text_price);
        disscountLayout = view.findViewById(R.id.disccount_layout);
        gateTypeLayout = view.findViewById(R.id.gate_type_layout);
        actionButton = view.findViewById(R.id.action);
        toolbarTitleTextView.setText("فاکتور خرید اشتراک");
        // The close icon goes through the activity's back handling.
        closeImageView.setOnClickListener(v -> requireActivity().onBackPressed());

        // Pre-fills the code passed through newInvoiceInstanceWithVoucher without checking it.
        if (voucherText != null)
            checkVoucherEditText.setText(voucherText);
        checkVoucherTextView.setOnClickListener(this);
        termsAndConditionsTextView.setOnClickListener(this);
        termsAndConditionsTextView.setPaintFlags(termsAndConditionsTextView.getPaintFlags());
        setBackgrounds();
        UiUtil.setResponsiveSize(actionButton);
        // The order matters: observers and the view model are created before initViews requests
        // the gateways and reads paymentViewModel.
        initViewModel();
        initViews();
        // Runs after initViews, so the gateway list starts hidden whatever price the package
        // arrived with.
        gateTypeLayout.setVisibility(View.GONE);
        return view;
    }

    private void setBackgrounds() {
    }

    @Override
    public void onDestroy() {
        // Any exception is swallowed, for example a null rlRoot when no view was ever created, so
        // super.onDestroy still runs.
        try {
            rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            UiUtil.hideKeyboard(checkVoucherEditText);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports this screen to analytics under a fixed name once the view exists.
        CommonUtils.setCurrentAnalyticsScreen("Payment: Factor", InvoiceFragment.class);
    }

    public void reload() {
        newInvoiceInstance(chosenPackage);
    }

}
