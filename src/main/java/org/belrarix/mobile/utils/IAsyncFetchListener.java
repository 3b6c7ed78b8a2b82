/*
 * Callback for an asynchronous fetch: onComplete with a Boolean result, or onError.
 */
package org.belrarix.mobile.utils;

import java.util.EventListener;

public interface IAsyncFetchListener extends EventListener {

	void onComplete(Boolean result);

	void onError(Throwable error);

}
