/*
 * Contract for presenters that bind to one view type and later release it.
 */
package statussaver.chatlock.chatlockforwhatsapp.mvp;

public interface MvpPresenter<V extends MvpView> {
    void attach(V v);

    void detach();
}
