/*
 * Guice singleton that reads all User rows and saves one at a time. It uses a DAO fetched lazily
 * from the injected DBHelper on first use.
 */
package com.dalvoza.db;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.dalvoza.model.User;
import com.j256.ormlite.dao.Dao;

import java.util.List;

@Singleton
public class UserDao {
    
    @Inject
    DBHelper dbHelper;
    
    Dao<User, Integer> dao = null;
    
    public List<User> getUserList() throws Exception {
        return getDao().queryForAll();
    }
    
    public void saveUser(User user) throws Exception {
        if (user != null) {
            // A null user is skipped. createIfNotExists inserts only when no row with the same id
            // exists.
            getDao().createIfNotExists(user);
        }
    }
    
    private Dao<User, Integer> getDao() throws Exception {
        if (dao == null) {
            dao = dbHelper.getDao(User.class);
        }
        return dao;
    }
}
