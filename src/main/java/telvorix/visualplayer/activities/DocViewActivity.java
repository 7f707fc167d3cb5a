/*
 * An Activity shows a title string and a text resource taken from its launching intent. The title
 * goes both to the window title and to the docTitle view, and the resource id is set as the text
 * of docText.
 */
package telvorix.visualplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;

/**
 * Shows a text resource (extra KEY_RESOURCE_ID) under a title (extra KEY_TITLE), scrollable.
 */
public class DocViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_view);

        String title = getIntent().getStringExtra("telvorix.visualplayer.KEY_TITLE");
        setTitle(title);
        ((TextView) findViewById(R.id.docTitle)).setText(title);
        ((TextView) findViewById(R.id.docText)).setText(getIntent().getIntExtra("telvorix.visualplayer.KEY_RESOURCE_ID", 0));
    }
}
