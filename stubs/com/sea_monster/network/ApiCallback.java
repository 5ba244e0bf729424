/* Stand-in for the sea_monster networking bundled with the RongCloud IM SDK, written for this project. */
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

/** Result callback of an {@link AbstractHttpRequest}. */
public interface ApiCallback {
    void onComplete(AbstractHttpRequest request, Object response);

    void onFailure(AbstractHttpRequest request, BaseException e);
}
