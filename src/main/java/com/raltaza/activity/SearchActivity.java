/*
 * Takes a product name, shows a toast for blank input, and otherwise opens SearchedProductActivity
 * with the trimmed text under the extra searchtext. The keyboard's action and the button share one
 * path, because the editor listener simply clicks the button.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.R;

/**
 * A search box for the shop's products: the text goes to SearchedProductActivity as searchtext.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Kept as the activity so the anonymous listeners, where this means the listener, can build
     * toasts and intents.
     */
    Context context;
    EditText edtSearch;
    Button btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        edtSearch = findViewById(R.id.edtSearch);
        btnSearch = findViewById(R.id.btnSearch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and sends "  shoes " as
                // "shoes".
                String text = edtSearch.getText().toString().trim();
                if (text.equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter a product name", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, SearchedProductActivity.class);
                    intent.putExtra("searchtext", text);
                    startActivity(intent);
                }
            }
        });
        // The keyboard's search key does what the button does.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The action id is not checked, so any editor action runs the search. performClick
                // returns true here because a click listener is set, which marks the action as
                // handled.
                return btnSearch.performClick();
            }
        });
    }
}
