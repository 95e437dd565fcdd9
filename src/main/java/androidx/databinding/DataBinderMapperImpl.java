/*
 * Picks the binding class for an inflated root view by matching both the requested layout id and
 * the tag on the layout's root, so a binding is built only when the view came from that layout. A
 * non-null tag with no match raises an error, while an untagged view or a zero layout id gets
 * null.
 */
package androidx.databinding;

import android.view.View;

import ir.talneto.gajino.R;
import ir.talneto.gajino.databinding.FragmentDashboardBindingImpl;
import ir.talneto.gajino.databinding.FragmentEnterOnlineExamBindingImpl;
import ir.talneto.gajino.databinding.FragmentExamDetailAndBudgetBindingImpl;

/** Maps each bound layout to its binding, as data binding's compiler would generate it. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.fragment_dashboard && "layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_enter_online_exam && "layout/fragment_enter_online_exam_0".equals(tag)) {
            return new FragmentEnterOnlineExamBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_exam_detail_and_budget && "layout/fragment_exam_detail_and_budget_0".equals(tag)) {
            return new FragmentExamDetailAndBudgetBindingImpl(component, view);
        } else if (tag != null && layoutId != 0) {
            throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
