/* Stand-in for afinal's AjaxCallBack (afinal is served by no registry): FinalHttp calls these on the main thread. */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public boolean isProgress() {
		return false;
	}

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when the server could not be reached. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
