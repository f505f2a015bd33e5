CREATE TABLE Documents (_id INTEGER PRIMARY KEY, documentId TEXT, eventId TEXT, title TEXT, categoryType TEXT, categoryTypeOrder INTEGER, sortOrder INTEGER, unlockCode TEXT DEFAULT '', publish INTEGER, qmActive INTEGER);
CREATE TABLE Exhibitors (_id INTEGER PRIMARY KEY, exhibitorId TEXT, company TEXT, qmActive INTEGER);
CREATE TABLE ExhibitorDocumentLinks (_id INTEGER PRIMARY KEY, exhibitorId TEXT, documentId TEXT, qmActive INTEGER);
