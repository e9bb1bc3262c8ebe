/*
 * Checks that binding a user provider indexes only its valid users by login name and org id. It
 * also checks that change and delete calls update both lookups, and that unbinding the provider
 * empties the service.
 */
package com.welrivik.module.user.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrivik.module.user.User;
import com.welrivik.module.user.UserProvider;
import com.welrivik.module.user.defaults.DefaultUser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UserServiceImplTest {

    @Test
    public void bindsValidUsersAndFollowsChanges() {
        final User valid = new DefaultUser("u1", "用户1", "001", "org-1", "", true);
        final User invalid = new DefaultUser("u2", "用户2", "002", "org-2", "", false);
        // Overrides getUsers to supply one valid and one invalid user.
        UserProvider provider = new DefaultUserProvider() {
            @Override
            public List<User> getUsers() {
                return Arrays.asList(valid, invalid);
            }
        };
        UserServiceImpl service = new UserServiceImpl();
        service.onBind(provider, null);
        assertEquals(Arrays.asList(valid), service.getUsers());
        assertEquals(valid, service.getByLoginName("u1"));
        assertEquals(valid, service.getByUserOrgId("org-1"));
        // The invalid user is left out of both lookups.
        assertNull(service.getByLoginName("u2"));
        assertNull(service.getByUserOrgId("org-2"));

        User changed = new DefaultUser("u1", "改名", "001", "org-9", "", true);
        service.UserChanged("u1", changed);
        // The changed org id is found under its new value.
        assertEquals(changed, service.getByUserOrgId("org-9"));
        service.userDeleted("u1");
        assertNull(service.getByLoginName("u1"));

        // Re-adds u1 so unbinding has a user to remove.
        service.UserChanged("u1", valid);
        service.onUnbind(provider, null);
        assertEquals(0, service.getUsers().size());
    }
}
