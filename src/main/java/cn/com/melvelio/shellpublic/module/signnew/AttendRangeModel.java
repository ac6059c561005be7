/*
 * Answers whether the user is inside a job's sign-in range; a flag never set reads as false.
 */
package cn.com.melvelio.shellpublic.module.signnew;

public class AttendRangeModel {
    private boolean inRange;

    public boolean isInRange() {
        return inRange;
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }
}
