CREATE TABLE SQLiteAdd (ID INTEGER PRIMARY KEY, Name TEXT, Data INTEGER);
INSERT INTO SQLiteAdd VALUES (1, 'light on at start (0 = yes)', 0);
INSERT INTO SQLiteAdd VALUES (2, 'ads', 0);
INSERT INTO SQLiteAdd VALUES (4, 'rate count', 0);
