/*
 * Start screen whose one button opens the datareader activity; it keeps no state.
 */
package p.android.companydatatracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class frontpage extends AppCompatActivity {
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frontpage);

        button = findViewById(R.id.Transporter);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No extras are attached, unlike the internalid extra descriptionjava passes when
                // it reopens itself.
                Intent intent = new Intent(frontpage.this, datareader.class);
                startActivity(intent);
            }
        });

    }
}
