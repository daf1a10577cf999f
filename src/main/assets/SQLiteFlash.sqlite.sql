CREATE TABLE DataFlash (ID INTEGER PRIMARY KEY, Name TEXT, Data INTEGER);
INSERT INTO DataFlash VALUES (4, 'screen colour', 0);
INSERT INTO DataFlash VALUES (5, 'brightness', 255);
