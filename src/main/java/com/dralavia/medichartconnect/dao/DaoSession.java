/*
 * Holds one greenDAO DAO for each of seven entity types and registers each DAO under its entity
 * class, so the generic AbstractDaoSession methods can route an entity to its DAO. The constructor
 * copies every DaoConfig from the shared map and sets up an identity scope of the given type on
 * the copy. Only then does it build the DAO on that copy, so sessions built from one map keep
 * separate caches. clear empties those caches, and the getters return the same DAO instances for
 * the session's life.
 */
package com.dralavia.medichartconnect.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig allergyDaoConfig;
    private final DaoConfig medicationDaoConfig;
    private final DaoConfig diagnosisDaoConfig;
    private final DaoConfig doctorDaoConfig;
    private final DaoConfig insuranceDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig noteImageDaoConfig;

    private final AllergyDao allergyDao;
    private final MedicationDao medicationDao;
    private final DiagnosisDao diagnosisDao;
    private final DoctorDao doctorDao;
    private final InsuranceDao insuranceDao;
    private final NoteDao noteDao;
    private final NoteImageDao noteImageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the config held in the shared map. A map
        // with no entry for a DAO class makes get return null, and the constructor throws a
        // NullPointerException.
        allergyDaoConfig = daoConfigMap.get(AllergyDao.class).clone();
        allergyDaoConfig.initIdentityScope(type);

        medicationDaoConfig = daoConfigMap.get(MedicationDao.class).clone();
        medicationDaoConfig.initIdentityScope(type);

        diagnosisDaoConfig = daoConfigMap.get(DiagnosisDao.class).clone();
        diagnosisDaoConfig.initIdentityScope(type);

        doctorDaoConfig = daoConfigMap.get(DoctorDao.class).clone();
        doctorDaoConfig.initIdentityScope(type);

        insuranceDaoConfig = daoConfigMap.get(InsuranceDao.class).clone();
        insuranceDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        noteImageDaoConfig = daoConfigMap.get(NoteImageDao.class).clone();
        noteImageDaoConfig.initIdentityScope(type);

        // Each DAO is created with this session and its own config copy after that copy's identity
        // scope is set, so the DAO uses the scope just created.
        allergyDao = new AllergyDao(allergyDaoConfig, this);
        medicationDao = new MedicationDao(medicationDaoConfig, this);
        diagnosisDao = new DiagnosisDao(diagnosisDaoConfig, this);
        doctorDao = new DoctorDao(doctorDaoConfig, this);
        insuranceDao = new InsuranceDao(insuranceDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        noteImageDao = new NoteImageDao(noteImageDaoConfig, this);

        // Registration ties each entity class to its DAO. An entity class with no registered DAO
        // cannot go through the session's generic insert, update or delete methods.
        registerDao(Allergy.class, allergyDao);
        registerDao(Medication.class, medicationDao);
        registerDao(Diagnosis.class, diagnosisDao);
        registerDao(Doctor.class, doctorDao);
        registerDao(Insurance.class, insuranceDao);
        registerDao(Note.class, noteDao);
        registerDao(NoteImage.class, noteImageDao);
    }
    
    /**
     * Only the in-memory identity scopes are emptied. Stored rows are untouched, and later loads
     * build fresh entity objects from the database.
     */
    public void clear() {
        allergyDaoConfig.getIdentityScope().clear();
        medicationDaoConfig.getIdentityScope().clear();
        diagnosisDaoConfig.getIdentityScope().clear();
        doctorDaoConfig.getIdentityScope().clear();
        insuranceDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        noteImageDaoConfig.getIdentityScope().clear();
    }

    public AllergyDao getAllergyDao() {
        return allergyDao;
    }

    public MedicationDao getMedicationDao() {
        return medicationDao;
    }

    public DiagnosisDao getDiagnosisDao() {
        return diagnosisDao;
    }

    public DoctorDao getDoctorDao() {
        return doctorDao;
    }

    public InsuranceDao getInsuranceDao() {
        return insuranceDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public NoteImageDao getNoteImageDao() {
        return noteImageDao;
    }

}
