/*
 * Empty marker contracts that bind a fingerprint auth view to its presenter type through the
 * generic MVP interfaces.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import statussaver.chatlock.chatlockforwhatsapp.mvp.MvpPresenter;
import statussaver.chatlock.chatlockforwhatsapp.mvp.MvpView;

public interface FingerprintContract {
    interface AuthView extends MvpView {

    }
    interface AuthPresenter <V extends AuthView> extends MvpPresenter<V> {

    }
}
