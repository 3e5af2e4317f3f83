package com.torlarex.common;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.data.converters.DateConverter;
import com.ralrazo.apps.androidapp.data.converters.SurveyQuestionsConverter;
import com.ralrazo.apps.androidapp.data.dao.ClientsDao;
import com.ralrazo.apps.androidapp.data.dao.ClientsDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.GeofenceDao;
import com.ralrazo.apps.androidapp.data.dao.GeofenceDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.GeofenceNotificationDao;
import com.ralrazo.apps.androidapp.data.dao.GeofenceNotificationDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.GeofenceZoneDao;
import com.ralrazo.apps.androidapp.data.dao.GeofenceZoneDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.LocationModelDao;
import com.ralrazo.apps.androidapp.data.dao.LocationModelDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.ProductCategoryModelDao;
import com.ralrazo.apps.androidapp.data.dao.ProductCategoryModelDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.ProductModelDao;
import com.ralrazo.apps.androidapp.data.dao.ProductModelDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.RemindersDao;
import com.ralrazo.apps.androidapp.data.dao.RemindersDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.SurveyAnswersDao;
import com.ralrazo.apps.androidapp.data.dao.SurveyAnswersDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.SurveysDao;
import com.ralrazo.apps.androidapp.data.dao.SurveysDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.TimeoffDao;
import com.ralrazo.apps.androidapp.data.dao.TimeoffDao_Impl;
import com.ralrazo.apps.androidapp.data.dao.VisitDao;
import com.ralrazo.apps.androidapp.data.dao.VisitDao_Impl;
import com.ralrazo.apps.androidapp.data.entities.SurveyAnswerEntity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.models.GeofenceModel;
import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;
import com.ralrazo.apps.androidapp.data.models.GeofenceZone;
import com.ralrazo.apps.androidapp.data.models.LocationModel;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryModel;
import com.ralrazo.apps.androidapp.data.models.ProductModel;
import com.ralrazo.apps.androidapp.data.models.RemindersModel;
import com.ralrazo.apps.androidapp.data.models.TimeOffModel;
import com.ralrazo.apps.androidapp.data.models.VisitsModel;

/**
 * The app's Room database. The DAOs are the hand-written *Dao_Impl classes in data/dao, so the
 * getters below are concrete: each creates its DAO once over this database and then reuses it.
 */
@Database(entities = {
        ClientEntity.class,
        VisitsModel.class,
        TimeOffModel.class,
        SurveyEntity.class,
        SurveyAnswerEntity.class,
        GeofenceModel.class,
        GeofenceNotificationStatusModel.class,
        GeofenceZone.class,
        LocationModel.class,
        ProductCategoryModel.class,
        ProductModel.class,
        RemindersModel.class
}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class, SurveyQuestionsConverter.class})
public abstract class RalrazoRoomDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "ralrazo_database";

    private static volatile RalrazoRoomDatabase INSTANCE;

    private volatile ClientsDao _clientsDao;
    private volatile VisitDao _visitDao;
    private volatile TimeoffDao _timeoffDao;
    private volatile SurveysDao _surveysDao;
    private volatile SurveyAnswersDao _surveyAnswersDao;
    private volatile GeofenceDao _geofenceDao;
    private volatile GeofenceNotificationDao _geofenceNotificationDao;
    private volatile GeofenceZoneDao _geofenceZoneDao;
    private volatile LocationModelDao _locationModelDao;
    private volatile ProductCategoryModelDao _productCategoryModelDao;
    private volatile ProductModelDao _productModelDao;
    private volatile RemindersDao _remindersDao;

    /**
     * One database per process, built on the application context on first use.
     */
    public static RalrazoRoomDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (RalrazoRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            RalrazoRoomDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public ClientsDao clientsDao() {
        if (_clientsDao != null) {
            return _clientsDao;
        }
        synchronized (this) {
            if (_clientsDao == null) {
                _clientsDao = new ClientsDao_Impl(this);
            }
            return _clientsDao;
        }
    }

    public VisitDao visitDao() {
        if (_visitDao != null) {
            return _visitDao;
        }
        synchronized (this) {
            if (_visitDao == null) {
                _visitDao = new VisitDao_Impl(this);
            }
            return _visitDao;
        }
    }

    public TimeoffDao TimeoffDao() {
        if (_timeoffDao != null) {
            return _timeoffDao;
        }
        synchronized (this) {
            if (_timeoffDao == null) {
                _timeoffDao = new TimeoffDao_Impl(this);
            }
            return _timeoffDao;
        }
    }

    public SurveysDao surveysDao() {
        if (_surveysDao != null) {
            return _surveysDao;
        }
        synchronized (this) {
            if (_surveysDao == null) {
                _surveysDao = new SurveysDao_Impl(this);
            }
            return _surveysDao;
        }
    }

    public SurveyAnswersDao surveyAnswersDao() {
        if (_surveyAnswersDao != null) {
            return _surveyAnswersDao;
        }
        synchronized (this) {
            if (_surveyAnswersDao == null) {
                _surveyAnswersDao = new SurveyAnswersDao_Impl(this);
            }
            return _surveyAnswersDao;
        }
    }

    public GeofenceDao geofenceDao() {
        if (_geofenceDao != null) {
            return _geofenceDao;
        }
        synchronized (this) {
            if (_geofenceDao == null) {
                _geofenceDao = new GeofenceDao_Impl(this);
            }
            return _geofenceDao;
        }
    }

    public GeofenceNotificationDao geofenceNotificationDao() {
        if (_geofenceNotificationDao != null) {
            return _geofenceNotificationDao;
        }
        synchronized (this) {
            if (_geofenceNotificationDao == null) {
                _geofenceNotificationDao = new GeofenceNotificationDao_Impl(this);
            }
            return _geofenceNotificationDao;
        }
    }

    public GeofenceZoneDao geofenceZoneDao() {
        if (_geofenceZoneDao != null) {
            return _geofenceZoneDao;
        }
        synchronized (this) {
            if (_geofenceZoneDao == null) {
                _geofenceZoneDao = new GeofenceZoneDao_Impl(this);
            }
            return _geofenceZoneDao;
        }
    }

    public LocationModelDao locationModelDao() {
        if (_locationModelDao != null) {
            return _locationModelDao;
        }
        synchronized (this) {
            if (_locationModelDao == null) {
                _locationModelDao = new LocationModelDao_Impl(this);
            }
            return _locationModelDao;
        }
    }

    public ProductCategoryModelDao mProductCategoryModelDao() {
        if (_productCategoryModelDao != null) {
            return _productCategoryModelDao;
        }
        synchronized (this) {
            if (_productCategoryModelDao == null) {
                _productCategoryModelDao = new ProductCategoryModelDao_Impl(this);
            }
            return _productCategoryModelDao;
        }
    }

    public ProductModelDao mProductModelDao() {
        if (_productModelDao != null) {
            return _productModelDao;
        }
        synchronized (this) {
            if (_productModelDao == null) {
                _productModelDao = new ProductModelDao_Impl(this);
            }
            return _productModelDao;
        }
    }

    public RemindersDao remindersDao() {
        if (_remindersDao != null) {
            return _remindersDao;
        }
        synchronized (this) {
            if (_remindersDao == null) {
                _remindersDao = new RemindersDao_Impl(this);
            }
            return _remindersDao;
        }
    }
}
