CREATE TABLE TableData (ID INTEGER PRIMARY KEY, Name TEXT, Data INTEGER);
INSERT INTO TableData VALUES (2, 'notification', 1);
INSERT INTO TableData VALUES (3, 'vibrate', 0);
INSERT INTO TableData VALUES (4, 'notification pinned', 0);
