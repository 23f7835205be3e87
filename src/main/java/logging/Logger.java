package logging;

import androidx.room.Dao;

/**
 * Access to the downloaded videos table.
 */
@Dao
public interface Logger {
}
