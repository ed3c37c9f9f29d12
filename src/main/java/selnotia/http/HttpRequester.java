package selnotia.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;

import selnotia.db.KeyValueDb;
import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.net.JsonCallback;

/**
 * The app's request client: a form POST (through AsyncHttpClient, with its session fields) on a worker
 * thread, reported to a RequestCallback on the main thread.
 */
public class HttpRequester {

	public final Handler handler = new Handler(Looper.getMainLooper());

	final AsyncHttpClient client;
	RequestCallback callback = null;
	volatile boolean running = false;
	boolean debugMode = false;
	KeyValueDb cache = null;

	public HttpRequester(Context context){
		this(new SelnotiaDbHelper(context));
	}

	public HttpRequester(SelnotiaDbHelper db){
		this(new AsyncHttpClient(db));
	}

	public HttpRequester(AsyncHttpClient client){
		this.client = client;
	}

	public final void setCallback(RequestCallback cb){
		callback = cb;
	}

	/** POSTs the key/value pairs to "http://" + host + getString(resId). */
	public final void request(int resId, Object... kvs){
		client.postByResource(resId, begin(), kvs);
	}

	/** POSTs to a full URL, or to a path ("/...") on the server host. */
	public final void request(String url, Object... kvs){
		if(url != null && url.startsWith("/")){
			url = "http://" + new HttpUtil(getContext()).getServerHost() + url;
		}
		client.postJson(url, begin(), kvs);
	}

	private JsonCallback begin(){
		final RequestCallback cb = callback;
		running = true;
		if(cb != null){
			cb.onRequestStart();
		}
		return new ReplyCallback(this, cb);
	}

	static final class ReplyCallback implements JsonCallback, Runnable {
		final HttpRequester requester;
		final RequestCallback cb;
		JSONObject json;

		ReplyCallback(HttpRequester requester, RequestCallback cb){
			this.requester = requester;
			this.cb = cb;
		}

		@Override
		public void onResult(JSONObject rsp){
			json = rsp;
			requester.handler.post(this);
		}

		@Override
		public void run(){
			requester.running = false;
			if(cb != null){
				cb.onResponse(json);
				cb.onRequestEnd(json);
			}
		}
	}

	public final void postByResource(int resId, JsonCallback cb, Object... kvs){
		client.postByResource(resId, cb, kvs);
	}

	public final void postJson(String url, JsonCallback cb, Object... kvs){
		client.postJson(url, cb, kvs);
	}

	public final void uploadFile(String url, String fileField, File file, JsonCallback cb, String... kvs){
		client.uploadFile(url, fileField, file, cb, kvs);
	}

	public final boolean isRunning(){
		return running;
	}

	public final boolean isDebugMode(){
		return debugMode;
	}

	public final Context getContext(){
		return client.getContext();
	}

	public final SelnotiaDbHelper getDbHelper(){
		return client.getApp();
	}

	public final KeyValueDb getCache(){
		if(cache == null){
			cache = new KeyValueDb(getContext());
		}
		return cache;
	}
}
