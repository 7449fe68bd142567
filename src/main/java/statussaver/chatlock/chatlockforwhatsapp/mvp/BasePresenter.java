/*
 * Keeps the attached view between attach and detach. getView returns null before attach and after
 * detach.
 */
package statussaver.chatlock.chatlockforwhatsapp.mvp;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private V view;

    @Override
    public void attach(V v) {
        this.view = v;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    public V getView() {
        return this.view;
    }
}
