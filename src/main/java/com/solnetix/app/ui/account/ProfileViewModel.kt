/*
 * Holds the editable profile fields and the status of loading and saving a user's profile,
 * bridging the form and the profile API. loadProfile fetches by mobile number and fills the field
 * flows. saveProfile sends the current field values back. The loading, saved, error and edit-mode
 * flows are written only here and exposed read-only. The saved flag stays true after a successful
 * save until resetSaved is called.
 */
package com.solnetix.app.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnetix.app.data.api.ApiClient
import com.solnetix.app.data.model.ProfileData
import com.solnetix.app.data.model.ProfileUpdateRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {
    private val api = ApiClient.profileApi

    /**
     * Public mutable flows the form writes to directly; saveProfile reads their values at the
     * moment it runs.
     */
    val firstName = MutableStateFlow("")
    val lastName = MutableStateFlow("")
    val email = MutableStateFlow("")
    val secondaryPhone = MutableStateFlow("")
    val dob = MutableStateFlow("")
    val anniversary = MutableStateFlow("")

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _saved = MutableStateFlow(false)
    val saved: StateFlow<Boolean> = _saved

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _isEditMode = MutableStateFlow(false)
    val isEditMode: StateFlow<Boolean> = _isEditMode

    fun loadProfile(mobile: String) {
        viewModelScope.launch {
            try {
                val response = api.getProfile(mobile)
                if (response.isSuccessful) {
                    response.body()?.profile?.let { p ->
                        val parts = p.name.split(" ")
                        // The stored name is split on single spaces: "Ana de Souza" gives first
                        // "Ana" and last "de Souza". An empty name splits to one empty part, so
                        // both fields become empty.
                        firstName.value = parts.firstOrNull() ?: ""
                        lastName.value = parts.drop(1).joinToString(" ")
                        email.value = p.email
                        secondaryPhone.value = p.secondaryPhone
                        dob.value = p.dob
                        anniversary.value = p.anniversary
                    }
                } else _error.value = "Failed to load profile"
            } catch (e: Exception) {
                // A failed load leaves the fields as they are, and says so
                _error.value = "Failed to load profile"
            }
        }
    }

    fun saveProfile() {
        viewModelScope.launch {
            // Only saving toggles loading; loadProfile never sets it. A stale error is cleared
            // before each attempt.
            _loading.value = true
            _error.value = null
            try {
                // Trim drops the joining space when a part is blank, so "Ana" plus an empty last
                // name sends "Ana", not "Ana ".
                val fullName = "${firstName.value} ${lastName.value}".trim()
                val profileData = ProfileData(
                    name = fullName,
                    email = email.value,
                    secondaryPhone = secondaryPhone.value,
                    dob = dob.value,
                    anniversary = anniversary.value
                )
                val request = ProfileUpdateRequest(profile = profileData)
                val response = api.updateProfile(request)
                if (response.isSuccessful) {
                    // Edit mode closes only on success; a failure leaves the form open with the
                    // error shown.
                    _saved.value = true
                    _isEditMode.value = false
                } else {
                    _error.value = "Update failed"
                }
            } catch (e: Exception) { _error.value = e.message }
            finally { _loading.value = false }
        }
    }

    /**
     * Flips edit mode, whereas cancelEdit always closes it and also clears any error.
     */
    fun toggleEditMode() { _isEditMode.value = !_isEditMode.value }
    fun cancelEdit() { _isEditMode.value = false; _error.value = null }
    fun resetSaved() { _saved.value = false }
}
