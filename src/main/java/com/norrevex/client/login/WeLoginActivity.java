/*
 * Login screen that ends by returning a chosen user id to the activity that launched it. The
 * activity hosts a fragment with an email/password form and a list of accounts already used on
 * this device, fetched by device id, and it can also open a web login as a sub-activity. The
 * static activity, intent and context fields are set in onCreate and read by the static login and
 * ok methods and by the fragment, so those must not run before onCreate. Every successful path
 * (password post, tapping a listed account, or a web login result) ends in ok, which puts
 * "user_id" into the launching intent and finishes with RESULT_OK.
 */
package com.norrevex.client.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norrevex.client.R;
import com.cybetec.client.ApiCfg;
import com.cybetec.client.Cfg;
import com.cybetec.client.Codes;
import com.cybetec.client.Cook;
import com.cybetec.client.DeviceCfg;
import com.cybetec.client.ImageUrl;
import com.cybetec.client.NewClass.Login;
import com.cybetec.client.NewClass.Profil;
import com.cybetec.client.NewClass.User;
import com.cybetec.client.norrevex.Connection;
import com.cybetec.client.norrevex.LoopjPost;
import com.cybetec.client.settings.MyContextWrapper;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeLoginActivity extends AppCompatActivity {
    /**
     * The static fields below are shared with the static methods and the nested fragment; each new
     * instance overwrites them, so they always point at the most recently created activity.
     */
    public static String TAG = "WeLoginActivity";
    public static Activity activity;
    public static Intent intent;
    public static Context context;
    RelativeLayout footer;
    boolean first = true;
    Button webLogin;
    FragmentManager fragmentManager;

    @Override
    protected void
    attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_login);
        first = true;
        // These assignments must come before any listener or the fragment can fire, because login,
        // ok and webLogin dereference the static fields without null checks.
        context = this;
        activity = this;
        intent = getIntent();

        webLogin = findViewById(R.id.web_login);
        footer = findViewById(R.id.login_footer);
        // When Cfg.isCybetec returns true the footer is hidden; otherwise tapping it hands the
        // activity to Cfg.startCybeTec.
        if (Cfg.isCybetec(context)) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cfg.startCybeTec(activity);
                }
            });
        }
        webLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webLogin();
            }
        });

        // The fragment is replaced into the frame on every onCreate, including after recreation,
        // so a fresh form and a fresh account fetch happen each time.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.we_login_frame, WeLoginFragment.newInstance())
                .commit();

        // With no users stored for the device and no Google auth key, the web login opens
        // immediately instead of waiting for the button.
        if (DeviceCfg.getDeviceUsersCount().intValue() == 0 && ApiCfg.getGoogleAuthKey() == null)
            webLogin();

    }
    /**
     * Launches WebLoginActivity through the static activity; its answer comes back in
     * onActivityResult under WEB_LOGIN_FROM_WE_LOGIN_ACTIVITY.
     */
    public void webLogin() {
        Intent intent = new Intent(context, WebLoginActivity.class);
        activity.startActivityForResult(intent, Codes.WEB_LOGIN_FROM_WE_LOGIN_ACTIVITY);
    }

    /**
     * Posts the given params through the client from Cook.quest(); when Connection.isConnected is
     * false nothing is sent and no message appears. A success body is parsed into Login, and a
     * true getSuc forwards the user id to ok.
     */
    public static void login(String link, RequestParams params) {
        LoopjPost loopjPost = Cook.quest();
        // request parameters carry the password, so only the url is logged
        Log.i(TAG, "login url = " + link);
        if (Connection.isConnected(context)) {
            loopjPost.post(link, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.i(TAG, response.toString());
                    try {
                        Log.i(TAG, "onSuccess url = " + link);
                        GsonBuilder builder = new GsonBuilder();
                        // Date fields inside Login and its nested objects must match this pattern,
                        // or Gson throws and the catch below shows the error toasts.
                        builder.setDateFormat("M/d/yy hh:mm a");
                        // Create a Gson instance
                        Gson gson = builder.create();
                        Login data = gson.fromJson(response.toString(), Login.class);
                        if (data.getSuc())
                            ok(data.getUser().getId());
                        else
                            Toast.makeText(context, context.getString(R.string.invalid_login), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Any parse failure, including a missing user in a successful reply, shows
                        // both the invalid-login and the try-again message.
                        Toast.makeText(context, context.getString(R.string.invalid_login), Toast.LENGTH_LONG).show();
                        Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show();
                    }
                }

                // JsonHttpResponseHandler calls this overload when the error body parses as a JSON
                // object and the String overload below when it is plain text; both show the same
                // try-again message.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "onFailure url = " + link);
                    Log.i(TAG, "onFailure " + throwable.toString());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Toast.makeText(context, context.getString(R.string.try_again), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "onFailure url = " + link);
                    Log.i(TAG, "onFailure " + throwable.toString());
                }
            });
        }

    }
    /**
     * Reuses the intent that started this activity as the result, so the caller reads the id under
     * "user_id"; finishing goes through the static activity, which is the latest created instance.
     */
    public static void ok(Long userId) {
        intent.putExtra("user_id", userId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call is wrapped separately so that an exception there cannot skip the
        // web-login handling below.
        try{
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){e.printStackTrace();}
        try{
            Log.d(TAG, "onActivityResult:1 " + requestCode);
            // Only an OK result for the web-login request code leads anywhere; a cancel leaves
            // this screen open, and a null data intent throws inside the try and is printed.
            if (resultCode == RESULT_OK) {
                if (requestCode == Codes.WEB_LOGIN_FROM_WE_LOGIN_ACTIVITY) {
                    // A missing extra yields 0, which is then passed on to ok as the user id.
                    Long userId = data.getLongExtra("user_id", 0L);
                    Log.d(TAG, "onActivityResult: userId " + userId);
                    ok(userId);
                }
            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Fragment holding the password form and the list of accounts previously used on this device;
     * its requests and results go through the activity's static members.
     */
    public static class WeLoginFragment extends Fragment {
        public static WeLoginFragment newInstance() {
            return new WeLoginFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        EditText email;
        EditText pw;
        Button loginPw;
        TextView login_info;
        PercentRelativeLayout completeLine;
        ProgressBar completeProgress;
        RecyclerView completeUsers;
        public final String TAG = "WeLoginFragment";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            final View view = inflater.inflate(R.layout.fragment_we_login, container, false);

            loginPw = view.findViewById(R.id.login_pw);
            email = view.findViewById(R.id.email);
            pw = view.findViewById(R.id.pw);
            login_info = view.findViewById(R.id.login_info);
            completeLine = view.findViewById(R.id.auto_complete_line);
            completeProgress = view.findViewById(R.id.auto_complete_progress);
            completeUsers = view.findViewById(R.id.auto_complete_user_list);
            // Email and password are both trimmed, so leading or trailing spaces in a password are
            // dropped before the post; loginType is always "android".
            loginPw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestParams params = new RequestParams();
                    params.add("email", email.getText().toString().trim());
                    params.add("password", pw.getText().toString().trim());
                    params.add("loginType", "android");
                    login("https://api.login-service.example/api/lgnPassword", params);
                }
            });
            // Runs after all the views above are looked up, because getAutoLogins and setUsers
            // change their visibility straight away.
            getAutoCompleteLocale();

            return view;
        }

        /**
         * Stores the platform Android id as the device id only when none is stored yet; an
         * exception is printed and leaves the device id null.
         */
        public void setAndroidId() {
            try {
                if (DeviceCfg.getDeviceId() == null) {
                    DeviceCfg.setDeviceId(Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * If no device id can be obtained, no request is made and the list area keeps the
         * visibility the layout gives it.
         */
        public void getAutoCompleteLocale() {
            if (DeviceCfg.getDeviceId() == null)
                setAndroidId();
            if (DeviceCfg.getDeviceId() != null) {
                getAutoLogins(DeviceCfg.getDeviceId());
            }
        }

        /**
         * Shows the progress line and hides the list, then posts the device id through
         * Cook.onlyApp(). When not connected, no request is sent and setUsers is never called, so
         * the progress stays visible.
         */
        public void getAutoLogins(String device_id) {
            completeLine.setVisibility(View.VISIBLE);
            completeProgress.setVisibility(View.VISIBLE);
            completeUsers.setVisibility(View.GONE);

            RequestParams params = new RequestParams();
            params.add("device_id", device_id);

            // The token is only checked to log whether it is present; it is not added to the
            // request.
            String token = Cfg.getToken(context);
            Log.d(TAG, "token " + (token != null ? "set" : "null"));
            String url = "http://api.login-service.example/api/newgetAutoLogins";

            Log.i(TAG, "getAutoLogins url = " + url + "?" + params.toString());
            if (Connection.isConnected(context)) {
                LoopjPost loopjPost = Cook.onlyApp();
                loopjPost.post(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.i(TAG, response.toString());
                        try {
                            Log.i(TAG, "onSuccess url = " + response.toString());
                            GsonBuilder builder = new GsonBuilder();
                            builder.setDateFormat("M/d/yy hh:mm a");
                            // Create a Gson instance
                            Gson gson = builder.create();
                            List<User> users= Arrays.asList(gson.fromJson(response.toString(), User[].class));
                            setUsers(users);

                        } catch (Exception e) {
                            Log.d(TAG, "getAppProfiles: catch " + e.toString());
                            setUsers(Arrays.<User>asList());
                        }
                    }


                    // A plain-text failure is treated like an empty result, so the info text
                    // replaces the spinner.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        setUsers(Arrays.<User>asList());
                    }
                });
            } // if connected

        }

        /**
         * An empty list hides the spinner and list, shows login_info and clears the line
         * background. Otherwise it shows the list with a new adapter, and a new layout manager is
         * set on every call.
         */
        public void setUsers(List<User> users) {
            if (users.size() <= 0) {
                completeProgress.setVisibility(View.GONE);
                completeUsers.setVisibility(View.GONE);
                login_info.setVisibility(View.VISIBLE);
                completeLine.setBackgroundColor(Color.TRANSPARENT);
            } else {
                login_info.setVisibility(View.GONE);
                completeProgress.setVisibility(View.GONE);
                completeUsers.setVisibility(View.VISIBLE);
                completeUsers.setLayoutManager(new LinearLayoutManager(WeLoginActivity.context));
                completeUsers.setAdapter(new UserAdapter(users, context));
            }

        }

        /**
         * Binds one row per user with the main profile's name and avatar plus its extra accounts;
         * tapping a row returns that user's id through ok.
         */
        public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
        public List<User> mValues;
            private final Context context;

            public UserAdapter(List<User> items, Context _context) {
                mValues = items;
                this.context = _context;
            }

            @Override
            public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.account_view, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(final UserAdapter.ViewHolder holder, int position) {
                final User user = mValues.get(position);
                Profil data= user.getMainProfil();

                String accountsInfo= "";

                // Builds one line per extra account from a localized label for the type code and
                // the mail. For example, types "go" and "fb" with mails a and b give "Google, a",
                // then "Facebook, b", each followed by a newline. An unknown type gets an empty
                // label, so its line starts with ", ".
                for (int i= 0; i< user.getExtraAccounts().size(); i++){
                    String str= "";
                    if (user.getExtraAccounts().get(i).getType().equals("go")){
                        str= context.getString(R.string.google);
                    }else if (user.getExtraAccounts().get(i).getType().equals("fb")){
                        str= context.getString(R.string.facebook);
                    }else if (user.getExtraAccounts().get(i).getType().equals("tw")){
                        str= context.getString(R.string.twitter);
                    }else if (user.getExtraAccounts().get(i).getType().equals("gh")){
                        str= context.getString(R.string.github);
                    }
                    str= str + ", " + user.getExtraAccounts().get(i).getMail()+ "\n";
                    accountsInfo+= str;

                }
                holder.account_info.setText(accountsInfo);

                holder.user_name.setText(data.getName());
                // The avatar URL comes from ImageUrl.getImage with the "middle" size and is
                // center-cropped and cut to a circle; trans_16_16 shows while loading and
                // error_avatar if loading fails.
                Glide.with(context)
                        .load(ImageUrl.getImage(data.getAvatar(), "middle"))
                        .centerCrop()
                        .placeholder(R.drawable.trans_16_16)
                        .error(R.drawable.error_avatar).centerCrop()
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(holder.user_icon);
                // Calling the static ok finishes the whole activity with this user's id, not only
                // the fragment.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ok(user.getId());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mValues.size();
            }

            /**
             * Caches the row's child views once per inflated row so that binding does not look
             * them up again.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {
                public final View mView;
                public final TextView account_info;
            public final TextView user_name;
                public final ImageView user_icon;

                public ViewHolder(View view) {
                    super(view);
                    mView = view;
                    account_info = view.findViewById(R.id.account_info);
                    user_name = view.findViewById(R.id.user_name);

                    user_icon = view.findViewById(R.id.user_icon);

                }

            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }

    }

}
