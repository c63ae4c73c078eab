/*
 * Decides whether an authorization covers an access control; two constants give fixed answers.
 */
package net.norletix.tpa.identity;

public interface IAuthorization {
    /**
     * Ignores its argument, so any control, null included, is implied.
     */
    final IAuthorization ALL_ACCESS = new IAuthorization() {
        @Override
        public boolean implies(IAccessControl param) {
            return true;
        }

    };

    final IAuthorization NO_ACCESS = new IAuthorization() {
        @Override
        public boolean implies(IAccessControl param) {
            return false;
        }
    };
    boolean implies(IAccessControl param);
}
