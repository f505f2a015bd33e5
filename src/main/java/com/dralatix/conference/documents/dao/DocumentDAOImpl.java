/*
 * Abstract bridge that ties the DocumentDAO queries to QPBaseDAO's database context. Concrete
 * subclasses supply the queries and the model factories.
 */
package com.dralatix.conference.documents.dao;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class DocumentDAOImpl extends QPBaseDAO<QPObject> implements DocumentDAO {

    public DocumentDAOImpl(QPContext qpContext, QPLocaleAccessor localeAccessor) {
        super(qpContext, localeAccessor);
    }
}
