/*
 * Uploads the error log that GameView.logError writes and tells the player how it went. run
 * executes on a worker thread: sendReport reads the log, posts it with the app name, date, device
 * model and OS release, and stores the reply in resultMessage. A ReportResultTask is then posted
 * to the main looper so that showResult raises its alert on the UI thread.
 */
package jp.ne.valrevex.util.andr_applet;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;

class ErrorReporter implements Runnable {
    String resultMessage;
    private File logFile;
    final GameView gameView;

    protected String sendReport() {
        logFile = new File(gameView.activity.getFilesDir(), "example_error_log.txt");
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(logFile));
            String line;
            while (null != (line = br.readLine())) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
        } catch (Exception e) {
            // A missing or unreadable log skips the upload, and showResult turns the null into the
            // alert for code -10.
            return null;
        }

        HttpClient client = new HttpClient();
        client.setUrl("https://games.example/cgi-bin/tool/error_report_receiver.cgi");
        client.setCharset("UTF-8");
        FormData fd = new FormData();
        String tag = AppServices.getPrimaryConfig().getString("tweet_tag");
        // Takes the text after the first character up to the first space, e.g. "#Game tag" gives
        // "Game".
        String appName = tag.substring(1, tag.indexOf(' '));
        fd.put("app_name", appName);
        fd.put("date", new Date().toString());
        fd.put("model", Build.MODEL);
        fd.put("os_version", Build.VERSION.RELEASE);
        fd.put("data", sb.toString());
        return client.post(fd);
    }

    public void showResult(String response) {
        if(null == response) {
            gameView.showAlert(HttpClient.getLabelById(-10), HttpClient.getTextById(-10));
        } else {
            // The reply must parse as an integer; -99 shows the thank-you text and deletes the
            // log.
            int code = Integer.parseInt(response);
            if(-99 == code) {
                gameView.showAlert("", AppServices.getSecondaryConfig().getString("thank_you") + " "
                        + AppServices.getSecondaryConfig().getString("check_app_version"));
                logFile.delete();
            } else {
                gameView.showAlert(HttpClient.getLabelById(code), HttpClient.getTextById(code));
            }
        }
    }

    ErrorReporter(GameView gameView)  {
        this.gameView = gameView;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        resultMessage = sendReport();
        handler.post(new ReportResultTask(this));
    }
}
