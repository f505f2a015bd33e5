CREATE TABLE MyScannedExhibitorDocuments (_id INTEGER PRIMARY KEY, myScannedDocumentId TEXT, documentId TEXT, attendeeId TEXT, qmActive INTEGER DEFAULT 1);
