/*
 * Scan cursor for one opened directory. It reads subdirectory and file names from the FileListing
 * and copies them into plain lists. A listing handle of 0 counts as cancelled. close() releases
 * the listing, so no reads should follow it.
 */
package com.norrevel.receiver;

import com.alterel.snapshare.util.ScanCursor;
import com.norrevel.util.FileListing;
import com.norrevel.util.NameList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描游标
 */
class SessionItemSource implements ScanCursor {

    final ReceiverCallbackAdapter adapter;
    final FileListing session;

    SessionItemSource(ReceiverCallbackAdapter receiverCallbackAdapter, FileListing session)
    {
        this.adapter = receiverCallbackAdapter;
        this.session = session;
    }

    @Override
    public boolean isCancelled() {
        return session.getHandle() == 0;
    }

    @Override
    public void close() {
        session.close();
    }

    @Override
    public List getSubdirs() {
        return readItems( session.listDirs() );
    }

    @Override
    public List getFiles() {
        return readItems( this.session.listFiles() );
    }

    /**
     * Copies every name into a new list and closes the NameList in finally, so it is released even
     * if a cast fails. A null NameList gives null, not an empty list.
     */
    private List readItems(final NameList nameList) {
        if ( nameList == null )
            return null;
        List ret = new ArrayList( nameList.size() );
        try
        {
            Iterator it = nameList.iterator();
            while ( it.hasNext() )
                ret.add( (String) it.next() );
            return ret;
        }
        finally
        {
            nameList.close();
        }
    }
}
