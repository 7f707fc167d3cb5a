/*
 * Builds the about screen: it inflates the layout, fills in the current year and the app version,
 * makes several text views follow embedded links, and wires three click handlers. The feature
 * entry is shown only when FeatureHelper reports App.featureId as available. The share entry opens
 * a chooser for a plain-text message. The licence entry opens DocViewActivity with a string
 * resource id and a title passed as extras.
 */
package telvorix.visualplayer.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;

import java.util.Calendar;

import telvorix.visualplayer.App;
import telvorix.visualplayer.activities.DocViewActivity;
import telvorix.visualplayer.helper.FeatureHelper;

public class AboutFragment extends Fragment {
    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments.
     */
    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);


        ((TextView)view.findViewById(R.id.grid_text)).setText("© " + Calendar.getInstance().get(Calendar.YEAR));
        ((TextView)view.findViewById(R.id.text)).setText("Version " + App.version);
        ((Button)view.findViewById(R.id.header)).setMovementMethod(LinkMovementMethod.getInstance());
        ((Button)view.findViewById(R.id.grid_title)).setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView)view.findViewById(R.id.poweredBy)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view.findViewById(R.id.poweredByV2)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view.findViewById(R.id.licence)).setMovementMethod(LinkMovementMethod.getInstance());

        // When the feature is unavailable the entry is set to GONE, so it also takes no layout
        // space.
        if (FeatureHelper.getInstance(getActivity()).isAvailable(App.featureId))
            view.findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeatureHelper.getInstance(getActivity()).request(App.featureId, true);
                }
            });
        else
            view.findViewById(R.id.app).setVisibility(View.GONE);

        view.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AudioVision Music Player");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Using AudioVision Music Player to visualize music! Try it too: https://play.google.com/store/apps/details?id=com.example.visualplayer !");
                sendIntent.setType("text/plain");
                // createChooser shows the system picker each time instead of a remembered default
                // app.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        view.findViewById(R.id.licenceLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent docViewIntent = new Intent(getActivity(), DocViewActivity.class);
                // The extras carry a string resource id rather than the text itself, plus a title;
                // the receiving activity must use these same key strings.
                docViewIntent.putExtra("telvorix.visualplayer.KEY_RESOURCE_ID", R.string.licence_text);
                docViewIntent.putExtra("telvorix.visualplayer.KEY_TITLE", "Apache Licence v2");
                startActivity(docViewIntent);
            }
        });

        return view;
    }
}
