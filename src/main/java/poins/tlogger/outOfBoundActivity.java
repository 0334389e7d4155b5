/*
 * Displays a message passed in the text extra, in dark red, and on its back button closes with
 * result code 1000 and the storedtagid and result 1111 extras.
 */
package poins.tlogger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class outOfBoundActivity extends Activity implements View.OnClickListener {

    String tmpLastUsedTagId = null;
    TextView mDataListTextView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.outofboundlayout );

        Intent intent = new Intent(getIntent());

        findViewById(R.id.outOfBoundBackButton).setOnClickListener(this);

        mDataListTextView = findViewById( R.id.dataListTextView );
        // Color.rgb(125, 0, 0) gives a dark red for the message text.
        mDataListTextView.setTextColor( Color.rgb( 125, 0, 0) );

        // getStringExtra returns null if the caller omitted the extra, which leaves the view
        // empty.
        String msgStr = intent.getStringExtra("text");

        addTrippedData( msgStr );
    }

    public void onClick( View v ) {

        if( v.getId() == R.id.outOfBoundBackButton) {
            Intent intent = new Intent( getApplicationContext(), MainActivity.class );
            intent.putExtra( "storedtagid", tmpLastUsedTagId );
            intent.putExtra( "result", 1111 );
            setResult(1000, intent);

            // return to the caller
            finish();
        }
    }

    /**
     * Replaces the shown text, and does nothing before onCreate has looked up the view.
     */
    public void addTrippedData(String msg) {
        if( mDataListTextView != null ) {
            mDataListTextView.setText( msg );

        }
    }
}
