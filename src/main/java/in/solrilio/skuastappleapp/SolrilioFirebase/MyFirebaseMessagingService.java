/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * LoginActivity. onMessageReceived logs the message and hands it to PrepareNotification. When the
 * data map carries a long enough "bannerurl", PrepareNotification first downloads that image in
 * DownLoadImageTask and posts from onPostExecute; otherwise it posts at once. sendNotification
 * reads every displayed value from the data map, updates MyApplication's new-version flag, and
 * posts a plain or big-picture notification depending on API level and whether a banner bitmap
 * arrived. Posting is gated by the "language" boolean preference, which defaults to true.
 */
package in.solrilio.skuastappleapp.SolrilioFirebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.solrilio.skuastappleapp.LoginActivity;
import in.solrilio.skuastappleapp.SolrilioApplication.MyApplication;
import in.solrilio.skuastappleapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "YOUR_SENDER_ID";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData() + "kk");
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody() + "okok");
        }

        // Every message reaches this call, and sendNotification takes its text only from the data
        // map, so a message with only a notification payload is posted with null title and text.
        PrepareNotification( remoteMessage);

    }


    /**
     * Chooses between an immediate post and a download-first post. Example: a bannerurl of 25
     * characters starts DownLoadImageTask, while one of 10 characters or fewer, or no bannerurl
     * key at all, posts at once with no banner.
     */
    private void PrepareNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        String bannerurl = null;
        try {
             bannerurl = data.get("bannerurl");
        }
        catch (Exception exx){

        }

        // A banner URL longer than 10 characters is downloaded first and shown as a big picture.
        if(bannerurl!=null){
            if(bannerurl.length()>10){
                // execute returns immediately; the notification is posted later from
                // onPostExecute, after the download ends or fails.
                new DownLoadImageTask(remoteMessage).execute(remoteMessage);

            }
            else {
                sendNotification(remoteMessage,null);
            }


        }
        else {
            sendNotification(remoteMessage,null);
        }


    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     * @param adbanner optional banner image, or null.
     */
    private void sendNotification(RemoteMessage remoteMessage,Bitmap adbanner) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String text = data.get("text");
        String subtitle = data.get("subtitle");
        // The ticker reuses the value of the "subtitle" key.
        String ticker = data.get("subtitle");
        String newsid = data.get("newsid");
        String version  = data.get("version");

        MyApplication myApplication = ((MyApplication) getApplicationContext());
        // The flag is cleared first so it stays false whenever the version check below throws.
        myApplication.setNewVersionAbilible(false);

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            // parseInt throws on a missing or non-numeric "version", and the catch swallows it.
            // Example: version "12" with installed versionCode 10 sets the flag true; "10" or "9"
            // sets it false.
            int messageVersionCode = Integer.parseInt(version);
            if (messageVersionCode>versionCode){
                myApplication.setNewVersionAbilible(true);
            }
            else {
                myApplication.setNewVersionAbilible(false);
            }
        } catch (Exception ex){

        }


        String advtlink  = null;
        String destination  = null;
        try {
            advtlink = data.get("link");
            destination = data.get("destination");
        }
        catch (Exception exx){

        }


        // Tapping the notification opens LoginActivity with these extras; "from" always carries
        // the fixed value "noti", and the other extras may be null when their keys are absent.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("newsid",newsid);
        intent.putExtra("from","noti");
        intent.putExtra("link",advtlink);
        intent.putExtra("destination",destination);


        // CLEAR_TOP reuses an existing LoginActivity in the task and finishes the activities above
        // it. A time-based request code gives each message its own pending intent and extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);
        int iconnoty;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            iconnoty=R.mipmap.ic_launcher;
        }
        else   {
            iconnoty=R.mipmap.ic_launcher;
        }

        // From Jelly Bean up the framework builder is used, because setPriority, setSubText and
        // BigPictureStyle need that API level; older devices fall through to the
        // NotificationCompat builder below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if(adbanner==null){
                Notification.Builder notificationBuilder = new Notification.Builder(this)
                        .setSmallIcon(iconnoty)
                        .setSubText(subtitle)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setLargeIcon(icon)
                        .setTicker(ticker)
                        .setContentInfo("Apple Health App")
                        .setContentIntent(pendingIntent);



                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                //to make clickable just put pendingInntenet on setcontentInent
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                if(settings.getBoolean("language", true)) {
                    // Id 0 is reused, so each plain notification replaces any earlier plain one
                    // still showing.
                    notificationManager.notify(0, notificationBuilder.build());
                }

            }else {
                Notification.Builder notificationBuilder = new Notification.Builder(this)
                        .setSmallIcon(iconnoty)
                        .setSubText(subtitle)
                        .setContentTitle(title)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setLargeIcon(icon)
                        .setTicker(ticker)
                          .setContentInfo("Apple Health App")
                        .setStyle(new Notification.BigPictureStyle().bigPicture(adbanner))
                        .setContentIntent(pendingIntent);



                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // A time-based id gives each banner notification its own slot, so they stack
                // rather than replace one another; the cast keeps only the low 32 bits of the
                // milliseconds.
                int nId = (int) System.currentTimeMillis();

                //to make clickable just put pendingInntenet on setcontentInent
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                if(settings.getBoolean("language", true)) {
                    notificationManager.notify(nId, notificationBuilder.build());
                }

            }

        }






        else {


            // Pre-Jelly Bean path: adbanner is ignored, no content info is set, and id 0 is reused
            // as in the plain case above.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSubText(subtitle)
                    .setContentTitle(title)
                    .setTicker(ticker)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentText(text)
                    .setLargeIcon(icon)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(MyFirebaseMessagingService.NOTIFICATION_SERVICE);

            //to make clickable just put pendingInntenet on setcontentInent
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            if(settings.getBoolean("language", true)) {
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    /**
     * Downloads the banner off the main thread, then posts. The message is held in data for
     * onPostExecute and is also passed to execute for doInBackground.
     */
    private class DownLoadImageTask extends AsyncTask<RemoteMessage,Void,Bitmap> {
        RemoteMessage data = null;
        /*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
        */

        public DownLoadImageTask(RemoteMessage data) {
            this.data=  data;
        }


        protected Bitmap doInBackground(RemoteMessage...urls){
            // Only spaces are escaped to %20 so the URL parses; no other characters are encoded.
            String bannerUrl =  urls[0].getData().get("bannerurl")
                    .replace(" ", "%20");
            Bitmap banner = null;
            try {
                InputStream in = new URL(bannerUrl).openStream();
                banner = BitmapFactory.decodeStream(in);
                in.close();

            } catch (IOException e) {
                // On an IOException the bitmap stays null, and decodeStream also returns null for
                // data it cannot decode; either way onPostExecute posts without a banner.
                e.printStackTrace();
            }
            return banner;
        }

        /*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
        */
        protected void onPostExecute(Bitmap result){
            // Runs on the main thread; a null result takes the plain, id-0 path in
            // sendNotification.
            sendNotification(data,result);
        }
    }



}
