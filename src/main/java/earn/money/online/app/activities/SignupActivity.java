/*
 * Collects a new account's first name, last name, email, password and confirmation on one screen
 * and sends them as a form POST through the app's shared Volley queue. The click handler validates
 * the fields, shows a progress dialog, and builds a StringRequest whose getParams reads the same
 * fields again when Volley builds the body. The reply is expected to be a JSON object with a
 * success flag and a message, and either way the message is shown in an alert. On success the
 * activity also closes itself three seconds later, timed from a background thread. Network errors
 * and unparsable replies both end in the server_unavailable alert.
 */
package earn.money.online.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import earn.money.online.app.R;
import earn.money.online.app.app.AppController;
import earn.money.online.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    private static final String TAG = SignupActivity.class.getSimpleName();
    Button bSignup;
    TextView email, password, firstname, lastname, cpassword;

    /**
     * Activity reference kept so the anonymous listeners below can pass a Context to
     * Utils.showAlertDialog without writing SignupActivity.this.
     */
    Context self;

    /**
     * One progress dialog is built in onCreate and reused for every signup attempt, and each of
     * the two response callbacks dismisses it.
     */
    ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getSupportActionBar().hide();
        self=this;

        pd = new ProgressDialog(this);
        pd.setTitle("Working...");
        pd.setMessage("Please wait for while... We're registering your account...");

        firstname = findViewById(R.id.txtFirstName);
        lastname = findViewById(R.id.txtLastName);
        email = findViewById(R.id.txtEmail);
        password = findViewById(R.id.txtPassword);
        cpassword = findViewById(R.id.txtCPassword);
        bSignup = findViewById(R.id.bSignup);



        // Checks run in a fixed order and stop at the first failure, so only one error is shown
        // per click. Every check uses trimmed text, so a field of only spaces counts as empty, and
        // "secret " matches "secret" as a confirmation; the trimmed values are also what getParams
        // sends.
        bSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Trac","Signing Up Clicked");
                if(firstname.getText().toString().trim().equals("")){
                    Utils.showAlertDialog(self,"Error","Please enter your first name");
                }else if(lastname.getText().toString().trim().equals("")){
                    Utils.showAlertDialog(self,"Error","Please enter your last name");
                }
                else if(email.getText().toString().trim().equals("")){
                    Utils.showAlertDialog(self,"Error","Please enter your email address");
                }
                else if(password.getText().toString().trim().equals("")){
                    Utils.showAlertDialog(self,"Error","Please enter your password");
                }
                else if(cpassword.getText().toString().trim().equals("")){
                    Utils.showAlertDialog(self,"Error","Please enter your confirm password");
                }
                else if (password.getText().toString().trim().equals(cpassword.getText().toString().trim())){
                    pd.show();

                    // Appending the current time in milliseconds as the t parameter makes each
                    // request URL differ from the one before, so no response cached under an
                    // earlier URL can be returned.
                    String url=AppController.getInstance().getPrefManger().getSignupUrl()+"?t="+System.currentTimeMillis();
                    StringRequest sr=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response.toString());
                            // The progress dialog is dismissed before any parsing, so it is already
                            // gone whichever branch runs next.
                            pd.dismiss();
                            try{
                                // Gson parses the whole reply first and casts it to JsonObject. A
                                // malformed reply, or valid JSON that is not an object, throws
                                // here and goes to the catch before org.json is reached.
                                JsonParser jsonParser = new JsonParser();
                                JsonObject object = (JsonObject) jsonParser.parse(response);

                                JSONObject obj=new JSONObject(response);
                                // getBoolean and getString throw JSONException when the key is
                                // missing. The catch below logs it and shows server_unavailable.
                                boolean success=obj.getBoolean("success");

                                if(!success){
                                    String message=obj.getString("message");
                                    Utils.showAlertDialog(self,getString(R.string.app_name),message);
                                }else{
                                    // message is final because the success path shows it before
                                    // starting the delayed close.
                                    final String message=obj.getString("message");
                                    Utils.showAlertDialog(self,getString(R.string.app_name),message);
                                    // Sleeping on the UI thread would freeze the alert, so the
                                    // 3000 ms wait runs on a new thread and only finish() is
                                    // posted back with runOnUiThread. The finally block makes the
                                    // close happen even if the sleep is interrupted.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(3000);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            finally {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                }
                            } catch (Throwable t) {
                                // Any Throwable from parsing lands here, and the user is told that
                                // the server can't be used.
                                t.printStackTrace();
                                Log.e("<MAPP>", t.getMessage());
                                Log.e("My App", "Could not parse malformed JSON: " + response);
                                Utils.showAlertDialog(self,getString(R.string.app_name),getString(R.string.server_unavailable));
                            }

                        }
                    }, new Response.ErrorListener() {
                        // VolleyError covers timeouts, connection failures and non-2xx status
                        // codes. Its message is appended after a colon and reads "null" when
                        // Volley supplies none.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Utils.showAlertDialog(self,getString(R.string.app_name),getString(R.string.server_unavailable)+": "+error.getMessage());
                        }
                    }) {
                        // Volley calls this when it encodes the POST body, so the field values are
                        // read at send time rather than at click time.
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("signup_first_name", firstname.getText().toString().trim());
                            params.put("signup_last_name", lastname.getText().toString().trim());
                            params.put("signup_email", email.getText().toString().trim());
                            params.put("signup_password", password.getText().toString().trim());
                            params.put("signup_confirm_password", cpassword.getText().toString().trim());
                            return params;
                        }
                        // Returns an empty map, so the request carries only the headers Volley
                        // adds itself.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();

                            return headers;
                        }

                    };

                    // Volley delivers onResponse and onErrorResponse on the main thread, which is
                    // why they can touch the dialog and views directly.
                    AppController.getInstance().addToRequestQueue(sr);

                }else{
                    Utils.showAlertDialog(self,"Error","Your Password and Confirm Password not Matched");
                }

            }

        });
    }

}
