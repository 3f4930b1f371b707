/*
 * Application base that builds its TaxameterDb once in onCreate through the subclass's createDb
 * and returns it from getDb. Services reach it through from, which casts the service's Application
 * to this type.
 */
package cz.quatano.android.taxi.lib.common;

import android.app.Application;
import android.app.Service;

import cz.quatano.android.taxi.lib.db.TaxameterDb;

public abstract class TaxameterApp extends Application
{
    private TaxameterDb db;
    
    public static TaxameterApp from(final Service service) {
        return (TaxameterApp)service.getApplication();
    }
    
    public TaxameterDb getDb() {
        return this.db;
    }
    
    public abstract TaxameterDb createDb();
    
    public void onCreate() {
        super.onCreate();
        this.db = this.createDb();
    }
}
