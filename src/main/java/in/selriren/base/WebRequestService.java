/*
 * Receives incoming SMS, takes a one-time password from each message and rebroadcasts it inside
 * the app under the action "otp" with the extra "message". It also holds the base address used to
 * build the service URL.
 */
package in.selriren.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WebRequestService extends BroadcastReceiver {

	@SuppressWarnings("FieldCanBeLocal")
	public static String BASE_SERVER_IP_ADDRESS = "server.example";
	/**
	 * The URL is built once when the class initialises, so a later change to
	 * BASE_SERVER_IP_ADDRESS does not change it.
	 */
	public static String BASE_SERVICE_URL = "https://" + BASE_SERVER_IP_ADDRESS + "/service/rest/";
	public void onReceive(Context context, Intent intent) {

		//---get the SMS message passed in---
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs;
		if (bundle != null){
			//---retrieve the SMS message received---
			try{
				Object[] pdus = (Object[]) bundle.get("pdus");
				if (pdus == null) {
					return;
				}
				msgs = new SmsMessage[pdus.length];
				for(Object pdu : pdus){
					msgs[0] = SmsMessage.createFromPdu((byte[]) pdu);
					String msgBody = msgs[0].getDisplayMessageBody();
					String[] words = msgBody.split(" ");
					// The OTP is the ninth word, without its trailing character
					String message = words[8];
					// For example, a ninth word "123456." gives "123456". A message with fewer
					// than nine words throws, and the catch below drops the message without any
					// broadcast.
					String otp = message.substring(0, message.length()-1);
					Intent otpIntent =new Intent("otp");
					otpIntent.putExtra("message", otp);
					//send broadcast
					LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);



				}
			}catch(Exception ignored){

			}
		}
	}
}
