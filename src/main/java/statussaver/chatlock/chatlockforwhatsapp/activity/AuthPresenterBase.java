/*
 * Joins the shared presenter base with the auth presenter contract for any auth view, adding no
 * members.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import statussaver.chatlock.chatlockforwhatsapp.mvp.BasePresenter;

public class AuthPresenterBase <V extends FingerprintContract.AuthView>   extends BasePresenter<V> implements  FingerprintContract.AuthPresenter<V> {

}
