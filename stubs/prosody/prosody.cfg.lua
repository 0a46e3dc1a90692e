-- Stand-in for the app's push server (XMPP): configuration for Debian's prosody.
-- Start:  stubs/prosody/start  (or: mkdir -p /tmp/tfb-prosody/data && prosody --config stubs/prosody/prosody.cfg.lua)
-- (the directory must exist first: without it prosody runs but does not listen).
-- The backend stand-in (stubs/server) creates each user's account at login with
--   prosodyctl --config stubs/prosody/prosody.cfg.lua register USER inner.push0.paydemo.example PASSWORD
-- (USER = the login user id with '@' as '_'), and its own account "server", from which it sends the
-- pushes. The app connects in plain text (no TLS) with
-- SASL PLAIN, so plain auth without encryption is allowed; c2s listens on 127.0.0.1 only.
-- The domain must equal the backend's tfb.push.domain (default: the app's push domain) and the app's push domain.

daemonize = false
pidfile = "/tmp/tfb-prosody/prosody.pid"
data_path = "/tmp/tfb-prosody/data"
log = {
	info = "/tmp/tfb-prosody/prosody.log";
	error = "/tmp/tfb-prosody/prosody.err";
}

-- Runs as whoever starts it (also root, without switching to a "prosody" user); no certificates.
run_as_root = true
certificates = "/tmp/tfb-prosody"

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"posix";
	"admin_shell";
}
-- No offline storage: a push reaches a connected app or no one (a stored one would pop up in a later session).
modules_disabled = {
	"s2s";
	"s2s_auth_certs";
	"offline";
}

authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
s2s_require_encryption = false
allow_registration = false

VirtualHost "inner.push0.paydemo.example"
