/*
 * AppCompatActivity base typed as an MvpView, so presenters can attach to it.
 */
package statussaver.chatlock.chatlockforwhatsapp.mvp;

public class BaseActivity extends android.support.v7.app.AppCompatActivity implements MvpView {
}
