package com.eltavel.fitup.login.dao;

/**
 * Data access for the stored login result.
 */
public class UserInfoResultDao {
}
