package com.welteno.al_azhar;

import android.os.Bundle;

import com.welteno.al_azhar.fragment.ContentFragment;
import com.welteno.al_azhar.model.Category;
import com.welteno.al_azhar.model.DataResponse;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzActivity;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzDialog;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzPost;

import java.util.HashMap;

/**
 * The launcher: fetches the categories from the splash screen API, keeps them, and opens the
 * content list of the first one. A refusal from the server is shown as its Description, and a
 * failed connection as MrCatzPost's text for it.
 */
public class MainActivity extends MrCatzActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        HashMap<String, String> map = new HashMap<>();
        map.put("Method", "SplashScreen");
        map.put("Channel", "android");

        new MrCatzPost("SplashScreen", map, MrCatzPost.SPLASHSCREEN)
                .onCompleted(new MrCatzPost.OnCompletedListener() {
                    @Override
                    public void onCompleted(DataResponse response) {
                        if (response.getStatus()) {
                            response.saveCat(MainActivity.this);
                            Category category = DataResponse.getPrefCat(MainActivity.this).get(0);
                            addFragment("content-" + category.getId(),
                                    ContentFragment.create(category.getId(), category.getName(), category.getType()));
                        } else {
                            MrCatzDialog.showInfo(MainActivity.this, response.getText());
                        }
                    }
                })
                .OnRequest(new MrCatzPost.RequestListener() {
                    @Override
                    public void OnConnectionFailure(int errCode, MrCatzPost mrCatzPost) {
                        MrCatzDialog.showInfo(MainActivity.this, MrCatzPost.getMessageOnConnectionFailure(errCode));
                    }
                }).connect();
    }
}
