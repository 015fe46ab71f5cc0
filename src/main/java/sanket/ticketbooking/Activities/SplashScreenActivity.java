/*
 * Gates app start on a server version check, then routes to EventTypeActivity or LoginActivity
 * once a splash animation finishes. onResume calls checkVersion on every resume. Its success
 * callback compares a numeric app version resource with the server's "android_versions" and either
 * shows a forced-update dialog or starts the animation. The flag field, shared by the callbacks
 * and the animation listener, records whether startup may go on. onAnimationEnd reads flag to
 * choose between navigating and a connection toast.
 */
package sanket.ticketbooking.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import sanket.ticketbooking.R;
import sanket.ticketbooking.Volley.UrlHelper;
import sanket.ticketbooking.Volley.VolleyCallbacks;
import sanket.ticketbooking.Volley.VolleySender;
import sanket.ticketbooking.utils.Logger;
import sanket.ticketbooking.utils.MyLocalProvider;
import sanket.ticketbooking.utils.SessionData;

public class SplashScreenActivity extends AppCompatActivity{


    /**
     * Starts true. An outdated version, a parse failure or a network failure sets it false. Only
     * its value at the moment an animation ends decides the route.
     */
    private boolean flag = true;

    private ProgressBar progresswheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        progresswheel = (ProgressBar)findViewById(R.id.progresswheel);
        getSupportActionBar().hide();

    }



    /**
     * Shows the progress wheel for the request; each callback hides it again.
     */
    private void checkVersion() {
        progresswheel.setVisibility(View.VISIBLE);
        VolleySender sender = new VolleySender(getApplicationContext(), UrlHelper.getCheckVersionApi(), new VolleyCallbacks() {
            @Override
            public void successCallback(String resp) {
                try {
                    progresswheel.setVisibility(View.GONE);
                    JSONObject data = new JSONObject(resp);
                    Logger.error("version resp " +resp);
                    // A reply without "android_versions" hides the wheel and does nothing else: no
                    // dialog and no animation, so the splash just stays on screen.
                    if (data.has("android_versions")) {
                        // The app's own version is the string resource app_version parsed as an
                        // int, so it must hold digits only. Example: app 4 against server 5 shows
                        // the update dialog, while 5 against 5, or 6 against 5, goes on to the
                        // animation.
                        int app_version = Integer.parseInt(getString(R.string.app_version));
                        int server_version = data.getInt("android_versions");
                        Logger.error("version check " +app_version +" "+server_version);
                        if (app_version < server_version) {
                            // Set false so that an animation still running from an earlier resume
                            // shows a toast when it ends, instead of navigating past the update
                            // dialog.
                            flag =false;

                            final Dialog versiondialog = new Dialog(SplashScreenActivity.this);
                            versiondialog.setContentView(R.layout.dialog_version_popup);
                            versiondialog.setCancelable(false);
                            versiondialog.setCanceledOnTouchOutside(false);

                            // Without a "message" in the reply, the dialog keeps its layout's own
                            // text.
                            if (data.has("message")) {
                                TextView loadingMessage = (TextView) versiondialog.findViewById(R.id.loadingMessage);
                                loadingMessage.setText(data.getString("message"));
                            }

                            final Button btnOk = (Button) versiondialog.findViewById(R.id.btnOk);
                            btnOk.setText("Get New App");
                            final Button btnCancel = (Button) versiondialog.findViewById(R.id.btnCancel);

                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the store listing through ACTION_VIEW with a market
                                    // URI. NEW_TASK launches it outside this task, and finish
                                    // closes the splash so the outdated app goes no further.
                                    versiondialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=com.example.ticketapp"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    versiondialog.dismiss();
                                    // Declining the update closes the splash, so an outdated app
                                    // never reaches login or the event screens.
                                    finish();
                                }
                            });

                            versiondialog.show();
                        } else {
                            flag =true;
                        }

                        // An outdated app stays on the update dialog, without the animation whose
                        // end would tell of the connection.
                        if (flag) {
                            startAnimating();
                        }
                    }
                } catch (JSONException e) {
                    // No animation is started on this path. flag only matters here if an animation
                    // from an earlier resume is still running.
                    flag = false;
                    progresswheel.setVisibility(View.GONE);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failCallback(String resp, boolean serverError) {
                flag = false;
                progresswheel.setVisibility(View.GONE);
                    // With a connection the failure is shown as server_error, and without one as
                    // internet_error. No animation starts, so the splash stays up with no route
                    // onward.
                    if (MyLocalProvider.isConnected()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();

            }
        });
        sender.sendAjax();
    }
    private void startAnimating() {
        ImageView imageView = (ImageView)findViewById(R.id.imageView1);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.custom_anim);
        imageView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(flag){
                    // Routing needs a non-null, non-empty user id from SessionData. With one the
                    // user goes to EventTypeActivity, otherwise to LoginActivity. Either way
                    // finish takes the splash off the back stack.
                    if(SessionData.getInstance().getUserID() !=null && !SessionData.getInstance().getUserID().isEmpty()){
                            startActivity(new Intent(SplashScreenActivity.this, EventTypeActivity.class));
                            finish();
                    }else {
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                        finish();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        LinearLayout ll= (LinearLayout)findViewById(R.id.imageLayout);
        ll.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check sits in onResume rather than onCreate, so it runs on first show and again on
        // every return. A successful check on return restarts the animation.
        checkVersion();

    }
}
