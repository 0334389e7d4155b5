/*
 * Shows the About page by inflating its layout, binding the four text views with ButterKnife and
 * filling each one from a string resource, so the texts are set again every time the view is
 * created.
 */
package poins.tlogger.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import poins.tlogger.R;

/**
 * About page: the contact address and the copyright texts.
 */
public class AboutFragment extends Fragment {

    @BindView(R.id.aboutEmailTextView) TextView mAboutEmailTextView;
    @BindView(R.id.copyRightTextView) TextView mCopyRightTextView;
    @BindView(R.id.copyRight1TextView) TextView mCopyRight1TextView;
    @BindView(R.id.copyRightDescriptionTextView) TextView mCopyRightDescriptionTextView;

    /**
     * An empty public constructor is needed so the fragment can be recreated; newInstance passes
     * no arguments, so nothing is lost that way.
     */
    public AboutFragment() {
    }

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding has to come before the setText calls, because the annotated fields stay null
        // until ButterKnife fills them from rootView.
        ButterKnife.bind(this, rootView);
        mAboutEmailTextView.setText(R.string.about_email);
        mCopyRightTextView.setText(R.string.copyright);
        mCopyRight1TextView.setText(R.string.copyright1);
        mCopyRightDescriptionTextView.setText(R.string.copyright_description);
        return rootView;
    }
}
