/*
 * Runs one HttpClient request on the AsyncTask worker thread and returns the response text as the
 * task result. When a FormData request was supplied it is posted; otherwise a GET is made on the
 * url field.
 */
package jp.ne.valrevex.util.andr_applet;

import android.net.Uri;
import android.os.AsyncTask;

class AsyncLoadTask extends AsyncTask<Uri.Builder, String, String> {
  private HttpClient loader;
  private FormData request;
  private String url;

  public AsyncLoadTask(HttpClient loader, FormData request) {
    this.loader = loader;
    this.request = request;
  }

  protected String doInBackground(Uri.Builder... args) {
    return load(args);
  }

  protected String load(Uri.Builder... args) {
    if (this.request != null) {
      return this.loader.post(this.request);
    }
    return this.loader.get(this.url);
  }
}
