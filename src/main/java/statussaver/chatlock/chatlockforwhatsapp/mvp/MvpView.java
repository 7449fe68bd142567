/*
 * Marker interface with no members that limits which views presenters accept.
 */
package statussaver.chatlock.chatlockforwhatsapp.mvp;

public interface MvpView {
}
