/*
 * Lets the user turn on an on-premises server switch and enter an IPv4 address. The address is
 * stored in preferences as CUSTOM_CLOUD_IP, and the switch state as the string
 * LOCAL_SERVER_SWITCH. onCreate tints the window, inflates the layout and wires the views in
 * initializeComponent. checkSetSwitchState then restores the panel from saved preferences. Back
 * navigation always restarts LoginActivity in a cleared task. It first resets the switch
 * preference when the switch is on but no address was ever saved.
 */
package in.selriren.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnPremIPSetting extends SelrirenBaseActivity implements View.OnClickListener{
    private TextInputLayout ipTextLayout;
    private Button addIP;
    private Switch switchOnPrem;
    private EditText ipAddress;
    private TextView errorInIP;
    private TextView title;
    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21. An ORG preference containing "66" selects the
        // accent colour here and in the title bar.
        if (Build.VERSION.SDK_INT >= 21) {
            if(Utils.getPreferenceData(this, "ORG").contains("66"))
            {
                this.getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            }
            else {
                this.getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_prem_ipsetting);

        // Order matters: checkSetSwitchState dereferences the views that initializeComponent looks
        // up.
        initializeComponent();
        checkSetSwitchState();
    }

    public void initializeComponent() {
        titleBar = findViewById(R.id.titleBar);
        if(Utils.getPreferenceData(this, "ORG").contains("66")){
            titleBar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        title = findViewById(R.id.title);

        switchOnPrem = findViewById(R.id.switchOnPrem);
        ipTextLayout = findViewById(R.id.ipTextInputLayout);
        errorInIP = findViewById(R.id.errorInIP);

        addIP = findViewById(R.id.addIP);

        // The activated flag, not the checked state, records whether the IP panel is open. Opening
        // it clears any error and prefills the saved address with the cursor at its end. ipAddress
        // is assigned only further down, but this listener runs on a later click, by which time
        // the field is set.
        switchOnPrem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Server IP:server.example");

                if(v.isEnabled() && v.isActivated() == false){
                    ipTextLayout.setVisibility(View.VISIBLE);
                    addIP.setVisibility(View.VISIBLE);
                    ipAddress.setError(null);
                    ipAddress.setText("");
                    ipAddress.setText(Utils.getPreferenceData(OnPremIPSetting.this, "CUSTOM_CLOUD_IP"));
                    ipAddress.setSelection(Utils.getPreferenceData(OnPremIPSetting.this, "CUSTOM_CLOUD_IP").length());
                    v.setActivated(true);
                }else {
                    ipTextLayout.setVisibility(View.GONE);
                    addIP.setVisibility(View.GONE);
                    errorInIP.setVisibility(View.GONE);
                    v.setActivated(false);
                }

                System.out.println("Switch state activated:"+v.isActivated());

                // Stored as "true" or "false", which checkSetSwitchState tests with
                // contains("true").
                Utils.savePreferenceData(OnPremIPSetting.this, "LOCAL_SERVER_SWITCH", ""+v.isActivated());
            }
        });

        ipAddress = findViewById(R.id.ipAddress);

        ipAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = String.valueOf(ipAddress.getText());
                // Dotted-quad IPv4 address, each part 0-255
                Pattern pattern = Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
                Matcher matcher = pattern.matcher(text);
                if(!text.isEmpty() && matcher.matches() == false){
                    ipAddress.setError("Invalid IP address");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting validates again with isValidInet4Address rather than the regex. On
                // success it saves the address and leaves through onBackPressed, which opens
                // LoginActivity.
                String enteredIp = ipAddress.getText().toString();
                if(enteredIp.isEmpty() || enteredIp.equals("") || enteredIp.equals(null)){
                    errorInIP.setText("This field should not be blank");
                    errorInIP.setVisibility(View.VISIBLE);
                }else {
                    if(isValidInet4Address(enteredIp)){
                        Utils.savePreferenceData(OnPremIPSetting.this, "CUSTOM_CLOUD_IP", enteredIp);
                        errorInIP.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), enteredIp+" IP address entered successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }else {
                        errorInIP.setText("Invalid IP address");
                        errorInIP.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void checkSetSwitchState() {
        // Restores the UI after a restart. Setting activated below keeps the click listener in
        // step, so the first tap closes the panel rather than reopening it.
        if (Utils.getPreferenceData(OnPremIPSetting.this, "LOCAL_SERVER_SWITCH").contains("true")){
            switchOnPrem.setChecked(true);
            if(switchOnPrem.isChecked()) {
                ipTextLayout.setVisibility(View.VISIBLE);
                ipAddress.setText(Utils.getPreferenceData(OnPremIPSetting.this, "CUSTOM_CLOUD_IP"));
                addIP.setVisibility(View.VISIBLE);
            }
            switchOnPrem.setActivated(true);
        }
    }

    @Override
    public void onBackPressed() {
        // A checked switch with no saved address is persisted as off, so it is not restored as on
        // next time. Both branches replace the task with LoginActivity via NEW_TASK and
        // CLEAR_TASK, and super.onBackPressed is never called.
        if (switchOnPrem.isChecked() && Utils.getPreferenceData(this, "CUSTOM_CLOUD_IP").isEmpty()){
            Utils.savePreferenceData(OnPremIPSetting.this, "LOCAL_SERVER_SWITCH", "false");
            Intent intent = new Intent(OnPremIPSetting.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            System.out.println("Error message state:"+errorInIP.getVisibility());
            System.out.println("Switch state:"+switchOnPrem.isActivated());
            Intent intent = new Intent(OnPremIPSetting.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public static boolean isValidInet4Address(String ip)
    {
        if(ip.isEmpty()) return false;
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);

            return inetAddress instanceof Inet4Address;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Satisfies View.OnClickListener. The click handling above uses separate anonymous listeners.
     */
    @Override
    public void onClick(View view) {

    }
}
