/*
 * Shows an information screen whose logo depends on MainActivity.POINS_MODE, and on its back
 * button returns the caller's last-used tag id as an activity result.
 */
package poins.tlogger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class informationActivity extends Activity implements View.OnClickListener {
    String tmpLastUsedTagId = null;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.informationlayout );

        ImageView iconImageView = findViewById( R.id.logo1ImageView );
        ImageButton backButton = findViewById( R.id.informationBackButton );

        Intent intent = new Intent(getIntent());
        // May be null when the caller passed no tmpTagId extra; it is only echoed back.
        tmpLastUsedTagId = intent.getStringExtra("tmpTagId");

        // pick the logo for the current mode
        if ( MainActivity.POINS_MODE )
            iconImageView.setImageResource(R.mipmap.aaa_016728);
        else
            iconImageView.setImageResource(R.mipmap.aaa_016728_advanide_50);

        findViewById(R.id.informationBackButton).setOnClickListener(this);
    }

    public void onClick( View v ) {

        if( v.getId() == R.id.informationBackButton) {
            // Result code 1000 with the storedtagid and result 1111 extras matches the result
            // shape that getTaglistActivity returns.
            Intent intent = new Intent( getApplicationContext(), MainActivity.class );
            intent.putExtra( "storedtagid", tmpLastUsedTagId );
            intent.putExtra( "result", 1111 );
            setResult(1000, intent);

            // return to the caller
            finish();
        }
    }

    /**
     * Returns an instance built with the plain constructor, outside the activity lifecycle.
     */
    public static informationActivity newInstance() {
        informationActivity fragment = new informationActivity();
        return fragment;
    }
}
