package com.cyroren.colour.database;

public final class UserWorkUpserter {
    // Inserts the record when it has no id yet, then updates it by id.
    public static void upsert(UserWorkDao dao, UserWork userWork) {
        if (userWork.id == 0) {
            dao.insert(userWork);
        }
        // Runs on every call, including right after the insert above.
        dao.update(userWork);
    }
}
