/*
 * Lets the user turn periodic flash messages on or off, set their interval in whole minutes from 1
 * to 60, optionally delete alerts, open the change-password dialog and email the two log files.
 * onCreate loads the saved interval and on/off flag from preferences into the views, then wires
 * the button listeners. The set button checks the input, saves it, replaces the scheduled flash
 * request and closes the screen. The log button checks that both log files exist and then runs
 * emailSynch in the background, which pings a host, sends both files as attachments and closes the
 * screen with a toast.
 */
package com.renbeto.mcx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbeto.mcx.interfaces.Dialogs;
import com.renbeto.mcx.structures.LogFile;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;
import com.renbeto.mcx.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SettingsActivity extends Activity {

    /**
     * Created in setViews; every preference read or write and every toast here goes through it, so
     * it must exist before onCreate reads preferences.
     */
    private Utils utils;
    private CheckBox chkRemoveAlert;
    private EditText edtFlashInterval;
    private Button btnSetInterval, btnchangePass,BTN_SENDLOGFILE;
    private RadioButton rbtnOn, rbtnOff;
    private TextView textVersion;

    /**
     * Shared with emailSynch: created and shown in onPreExecute and dismissed in onPostExecute of
     * the same task.
     */
    private ProgressDialog PD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // Publishes this activity as the shared context in Constants before any other setup runs.
        Constants.appContext = this;
        // Must run first: it creates utils and binds every view used in the rest of onCreate.
        setViews();
        textVersion.setText("Your current version is : "+Constants.phoneVersion);

        String setValue = utils.getPreference("flashIntrval");
        Boolean flashEnable = utils.getBoolPref("flashEnable");
        // An empty stored value means no interval was saved, so the field keeps its layout text.
        if (!setValue.equals("")) {
            edtFlashInterval.setText(setValue);
        }
        // The field's enabled state is what the set button's click handler tests, so it is seeded
        // from the saved flag here.
        edtFlashInterval.setEnabled(flashEnable);
        if (flashEnable) {
            rbtnOn.setChecked(true);
            btnSetInterval.setBackgroundColor(getResources().getColor(R.color.green));
            btnSetInterval.setTextColor(getResources().getColor(R.color.black));
        } else {
            rbtnOff.setChecked(true);
            btnSetInterval.setBackgroundColor(getResources().getColor(R.color.red));
            btnSetInterval.setTextColor(getResources().getColor(R.color.black));
        }

        btnSetInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Examples: "45" saves 45 minutes and closes; "75" shows the 60-minute error and
                // keeps the text; "0" or "*" clears the field and shows "Value not proper".
                String intervalTime = edtFlashInterval.getText().toString();
                int minutes = 0;
                // Text that is not an integer (the phone keypad allows symbols such as '*') counts
                // as empty, and an interval below one minute is not proper either.
                if (!intervalTime.equals("")) {
                    try {
                        minutes = Integer.parseInt(intervalTime);
                    } catch (NumberFormatException e) {
                        intervalTime = "";
                    }
                }
                // The branch follows the field's enabled state, which the rbtnOn listener keeps
                // equal to rbtnOn's checked state.
                if (edtFlashInterval.isEnabled()) {
                    if (intervalTime.length() == 0 || minutes < 1) {
                        // Clears the improper input and shows the error in place; the screen
                        // stays open.
                        edtFlashInterval.setText("");
                        edtFlashInterval.setError("Value not proper");
                    } else if (minutes > 60) {
                        edtFlashInterval.setError("Only 60 minutes can set");
                    } else {
                        utils.setPreference("flashIntrval", intervalTime);
                        utils.setBoolPrefrences("flashEnable", rbtnOn.isChecked());
                        Constants.FlashInterval = minutes;
                        // The existing flash request is deleted before a new one is asked for at
                        // the new interval.
                        Global.broadCastMain.FlashMessageDeleteRequest();
                        GlobalFunctions.FlashMessageRequest(minutes);
                        SetAlertMessage();
                        finish();
                    }
                } else {
                    // With flash off only the flag is saved; the stored interval stays, so it is
                    // shown again the next time the screen opens.
                    utils.setBoolPrefrences("flashEnable", rbtnOn.isChecked());
                    SetAlertMessage();
                    Global.broadCastMain.FlashMessageDeleteRequest();
                    finish();
                }

            }
        });

        // Checking or unchecking rbtnOn both fire this, so the field is editable only while flash
        // is on.
        rbtnOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edtFlashInterval.setEnabled(rbtnOn.isChecked());
            }
        });

        btnchangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing on this screen clears this flag after the dialog closes.
                Constants.changePasssword = true;
                new Dialogs(SettingsActivity.this).changepassword();
            }
        });

        BTN_SENDLOGFILE.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Each path is external storage, then the log folder, then a file name kept in
                // preferences; an email is sent only when both files exist.
                try {String intpath = Environment.getExternalStorageDirectory().getPath() + "/" + LogFile.logFolder+"/"+utils.getPreference(Constants.INTERACTIVE_LOG_FILE);
                    String bcastpath = Environment.getExternalStorageDirectory().getPath() + "/" + LogFile.logFolder+"/"+utils.getPreference(Constants.BROADCAST_LOG_FILE);
                    File file = new File(intpath);
                    File ffile = new File(bcastpath);
                    if (file.exists()&&ffile.exists()) {
                        // From API 11 the thread-pool executor runs the task in parallel instead
                        // of queueing it behind other AsyncTasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new emailSynch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new emailSynch().execute();
                    } else {
                        utils.Toast("File Not Found...");
                    }}catch (Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Called on both outcomes of the set button; it deletes alerts only when the checkbox is
     * ticked.
     */
    private void SetAlertMessage() {
        if (chkRemoveAlert.isChecked()) {
            Global.broadCastMain.AlertDeleteRequest();
        }
    }

    private void setViews() {
        utils = new Utils(SettingsActivity.this);
        edtFlashInterval = (EditText) findViewById(R.id.edtFlashMinutes);
        // The phone keypad lets symbols such as '*' or '#' in, which is why the click handler
        // guards parseInt.
        edtFlashInterval.setRawInputType(InputType.TYPE_CLASS_PHONE);
        btnSetInterval = (Button) findViewById(R.id.btnFlashSet);
        btnchangePass = (Button) findViewById(R.id.btnSetChangePassword);
        BTN_SENDLOGFILE = (Button) findViewById(R.id.btnSendLogFile);
        rbtnOn = (RadioButton) findViewById(R.id.rbtnSetFlashOn);
        rbtnOff = (RadioButton) findViewById(R.id.rbtnSetFlashOff);
        chkRemoveAlert = (CheckBox) findViewById(R.id.chkRemoveAlert);
        textVersion =(TextView)findViewById(R.id.textVersion);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread; the
     * dialog cannot be cancelled, so the user waits until the send ends.
     */
    private class emailSynch extends AsyncTask<Void, Void, String> {

        /**
         * Stays empty when doInBackground catches an exception before sendEmail returns, so the
         * toast then shows empty text.
         */
        String MESSAGE = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PD = new ProgressDialog(SettingsActivity.this);
            PD.setMessage("Sending Log File...");
            PD.setCancelable(false);
            PD.setIndeterminate(false);
            PD.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The ping only writes to the interactive log; its result does not decide whether
                // the email is sent.
                pingTest();
                MESSAGE = sendEmail();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MESSAGE;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PD.dismiss();
            utils.Toast(result);
            finish();
        }
    }


    /**
     * Sends one message over SMTP with SSL on port 465 and authentication, attaching both log
     * files, and returns a status text for the toast. Any exception is written with its stack
     * trace to the interactive log and becomes "Email can not send" for mail errors or "Email
     * problem occur" for others.
     */
    private String sendEmail(){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        String msgs = "";
        try {
            MimeMultipart multipart = new MimeMultipart();
            Properties props = new Properties();
            props.put("mail.smtp.host", "smtp.gmail.com");
            props.put("mail.smtp.socketFactory.port", "465");
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.port", "465");
            String intpath = Environment.getExternalStorageDirectory().getPath() + "/" + LogFile.logFolder + "/" + utils.getPreference(Constants.INTERACTIVE_LOG_FILE);
            String bcastpath = Environment.getExternalStorageDirectory().getPath() + "/" + LogFile.logFolder + "/" + utils.getPreference(Constants.BROADCAST_LOG_FILE);
            // getDefaultInstance returns one session shared by the process, so later calls reuse
            // the session built on the first call.
            Session session = Session.getDefaultInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication("sender@mail.example", "YOUR_PASSWORD");
                }
            });
            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress("sender@mail.example"));
            msg.setRecipients(Message.RecipientType.TO, "logs@mail.example");
            msg.setSubject("DBB Log File : " + Constants.LoginId);
            msg.setSentDate(new Date());
            BodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText("PFA");
            DataSource source = new FileDataSource(intpath);
            // set the handler
            messageBodyPart.setDataHandler(new DataHandler(source));
            // set the file
            messageBodyPart.setFileName(utils.getPreference(Constants.INTERACTIVE_LOG_FILE));
            multipart.addBodyPart(messageBodyPart);
            BodyPart resmessageBodyPart = new MimeBodyPart();
            resmessageBodyPart.setText("PFA");
            DataSource resSource = new FileDataSource(bcastpath);
            // set the handler
            resmessageBodyPart.setDataHandler(new DataHandler(resSource));
            // set the file
            resmessageBodyPart.setFileName(utils.getPreference(Constants.BROADCAST_LOG_FILE));
            multipart.addBodyPart(resmessageBodyPart);
            // The message body is only the two file parts.
            msg.setContent(multipart);
            Transport.send(msg);
            msgs = "File sent...";
        } catch (MessagingException e) {
            e.printStackTrace(pw);
            LogFile.InteractivelogMessage("MainMenuActivity EmailSynch" + sw.toString());
            msgs = "Email can not send";
        } catch (Exception e) {
            e.printStackTrace(pw);
            LogFile.InteractivelogMessage("MainMenuActivity EmailSynch" + sw.toString());
            e.printStackTrace();
            msgs = "Email problem occur";
        }
        return msgs;
    }


    /**
     * Runs "ping -c 5" against Constants.IntIP and blocks until the process output ends. Each
     * output line is appended to pingResult with no separator, and the whole text so far is logged
     * each time, so the third line logs lines one to three joined together. Any failure, including
     * a failed start of the process, is logged instead of thrown.
     */
    public void pingTest() {
        try {
            String pingCmd = "ping -c 5 " + Constants.IntIP;
            String pingResult = "";
            Runtime r = Runtime.getRuntime();
            Process p = r.exec(pingCmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String inputLine;
            try {
                while ((inputLine = in.readLine()) != null) {
                    pingResult += inputLine;
                    LogFile.InteractivelogMessage("\n" + pingResult);
                }
            } finally {
                // Closing the reader and destroying the process in finally frees both even when
                // reading throws.
                in.close();
                p.destroy();
            }
        } catch (Exception e) {
            LogFile.InteractivelogMessage("  PING Failure " + e.getLocalizedMessage());
        }
    }

}
