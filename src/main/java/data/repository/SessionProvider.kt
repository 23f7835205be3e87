package data.repository

/**
 * The player's stream session. The player view model is handed one; its heart-beat keeps the
 * session alive through the stream repository.
 */
class SessionProvider
