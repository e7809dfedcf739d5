package app.di

import app.repository.UserRepository

/**
 * Type is UserRepository; ProfileViewModelProvider resolves its argument here.
 */
class ProfileRepositoryRef : v.c.a.e0<UserRepository>()
