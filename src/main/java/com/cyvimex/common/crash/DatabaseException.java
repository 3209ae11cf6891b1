/*
 * SQLException subtype that carries only a detail message.
 */
package com.cyvimex.common.crash;

import android.database.SQLException;

public class DatabaseException extends SQLException
{
	public DatabaseException( String details )
	{
		super( details );
	}
}
