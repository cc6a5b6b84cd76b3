package com.example.max.coord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: starts tracking, runs the protected-apps prompt and checks for updates on request.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, CoordService.class));
        IntentUtils.protectedAppsPrompt(this);
        findViewById(R.id.check_updates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UpdateCheckTask().attachActivity(MainActivity.this).execute();
            }
        });
    }
}
