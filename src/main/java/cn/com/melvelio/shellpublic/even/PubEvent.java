/*
 * Event types for EventBus, where subscribers tell them apart by class. SwitchMainTab alone
 * carries a value, the tab number; the others have no fields.
 */
package cn.com.melvelio.shellpublic.even;

/**
 * EventBus events of the app.
 */
public class PubEvent {

    public static class Login {
    }

    public static class Logout {
    }

    public static class UpdateResume {
    }

    public static class UpdateAttendRange {
    }

    public static class SignSuccess {
    }

    public static class UpdateMyJob {
    }

    public static class CollectJob {
    }

    public static class RefreshWebPage {
    }

    public static class SwitchMainTab {
        private int tab;

        public SwitchMainTab(int tab) {
            this.tab = tab;
        }

        public int getTab() {
            return tab;
        }
    }
}
