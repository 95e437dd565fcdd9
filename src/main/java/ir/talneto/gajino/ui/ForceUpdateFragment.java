package ir.talneto.gajino.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.talneto.gajino.R;
import ir.talneto.gajino.util.CommonUtils;
import ir.talneto.gajino.util.Shadow;
import ir.talneto.gajino.widget.ToolBar;

public class ForceUpdateFragment extends Fragment {

    private String url;

    /**
     * The framework re-creates fragments through this public no-arg constructor; url is then read
     * back from the arguments that the other constructor set.
     */
    public ForceUpdateFragment() {
        super();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container; attaching here
        // would add it twice.
        View view = inflater.inflate(R.layout.fragment_force_update, container, false);
        if (getArguments() != null) url = getArguments().getString("url");
        ToolBar toolBar = view.findViewById(ir.gajino.android.R.id.toolbar);
        toolBar.setTitle(getString(R.string.update));

        Button button = view.findViewById(R.id.button);
        new Shadow().setCornerRadius(30)
                .setBackgroundColor(getContext(), R.color.Razzmatazz)
                .setAsBackgroundOf(button);

        // The url is read on each click, so it is whatever the constructor stored in the arguments.
        button.setOnClickListener(v -> CommonUtils.goToStore(getContext(), url));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtils.setCurrentAnalyticsScreen("ForceUpdate", ForceUpdateFragment.class);
    }

    public ForceUpdateFragment(String url) {
        super();
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }
}
